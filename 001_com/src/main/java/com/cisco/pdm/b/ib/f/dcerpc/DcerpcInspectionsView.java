/*
 * Management panel for DCERPC class maps, editing each map in a DcerpcTrafficClassMap under the
 * type key "dcerpc"; DcerpcInspectMapView uses it as its action handler.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

public class DcerpcInspectionsView extends ClassMapManagePanel {
	
	public DcerpcInspectionsView(ManagerApplet managerapplet) {
		super(managerapplet);
	}
	
    @Override
    protected MatchCriteriaEditor createEditPanel() {
		return new DcerpcTrafficClassMap(getContext());
	}

	@Override
	public String getMapDisplayName() {
		return "DCERPC";
	}

	@Override
	public String getMapTypeKey() {
		return "dcerpc";
	}
}
