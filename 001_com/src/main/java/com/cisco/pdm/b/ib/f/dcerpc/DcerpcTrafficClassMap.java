/*
 * Match-criteria editor for DCERPC class maps, with a DcerpcMatchCriterion editing each criterion
 * and "DCERPC" as the match kind.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcInspectMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class DcerpcTrafficClassMap extends MatchCriteriaEditor {
				
	
	DcerpcTrafficClassMap(ManagerApplet managerapplet) {
		super("dcerpc", managerapplet);
	}

	@Override
	public MatchCriterionEditor createMatchEditor() {
		return new DcerpcMatchCriterion(getContext());
	}

	@Override
	public ClassMap createNewMatch() {
		// New maps start as a DcerpcInspectMap with an empty name and the flag set to true.
		return new DcerpcInspectMap("", true);
	}

	@Override
	public String getMatchKind() {
		return "DCERPC";
	}
	
    @Override
    public String getCaption() {
		return "ae_dcerpc_traffic_class_map";
	}
}
