package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Diameter match criterion editor with the AVP criterion (AvpRuleEditor, as the inspect-map side
 * DiameterCriterionEditor offers), registered before buildPanel().
 */
class DiameterMatchCriterion extends MatchCriterionEditor {

	DiameterMatchCriterion(ManagerApplet managerapplet) {
		super(managerapplet);
		this.addController(new AvpRuleEditor("AVP", managerapplet));
		this.buildPanel();
	}

	@Override
	public String getTypeName() {
		return "Diameter";
	}

	@Override
	public String getCaption() {
		return "ae_diameter_match_criterion";
	}
}
