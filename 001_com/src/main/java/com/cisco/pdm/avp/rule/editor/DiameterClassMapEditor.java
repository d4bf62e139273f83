/*
 * Supplies the Diameter parts of a class-map match-criteria editor keyed "diameter": each new
 * match criterion is edited by a DiameterMatchCriterion, and each new match starts as a
 * DiameterClassMap.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.diameter.DiameterClassMap;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Match-criteria editor for "diameter" class maps.
 */
class DiameterClassMapEditor extends MatchCriteriaEditor {

	DiameterClassMapEditor(ManagerApplet managerapplet) {
		super("diameter", managerapplet);
	}

	@Override
	public MatchCriterionEditor createMatchEditor() {
		return new DiameterMatchCriterion(getContext());
	}

	@Override
	public ClassMap createNewMatch() {
		// A new match starts with an empty name, which is filled in later by editing.
		return new DiameterClassMap("", true);
	}

	@Override
	public String getMatchKind() {
		return "Diameter";
	}

	@Override
	public String getCaption() {
		return "ae_diameter_traffic_class_map";
	}
}
