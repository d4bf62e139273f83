/*
 * Match-criterion editor for a DCERPC class map, holding a single UUID-type criterion that is
 * registered before buildPanel is called.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class DcerpcMatchCriterion extends MatchCriterionEditor {

	DcerpcUuidField uuidCriterion = new DcerpcUuidField("UUID");

	DcerpcMatchCriterion(ManagerApplet managerapplet) {
		super(managerapplet);
		this.addController(uuidCriterion);
		this.buildPanel();
	}

	@Override
	public String getTypeName() {
		return "DCERPC";
	}

	@Override
	public String getCaption() {
		return "ae_dcerpc_match_criterion";
	}
}
