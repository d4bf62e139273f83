/*
 * Filter-rule table used by DcerpcParametersEditor's UUID Filtering dialog. It differs from
 * DcerpcInspectRule only in its caption and in giving each entry an anonymous
 * DcerpcInspectMapView.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;

public class DcerpcUuidFilterRule extends DcerpcInspectRule {
	
	public DcerpcUuidFilterRule(ManagerApplet managerapplet) {
		super(managerapplet);
	}

	@Override
	public String getCaption() {
		return "inspect_maps_dcerpc_uuid_filter";
	}

	@Override
	public CriterionEditor createEntryController() {
		return new DcerpcInspectMapView(getOwner()) {
			@Override
			public boolean isClassMapMode() {
				return true;
			}
		};
	}
}
