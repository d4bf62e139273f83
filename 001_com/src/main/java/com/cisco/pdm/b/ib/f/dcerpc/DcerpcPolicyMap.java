/*
 * Class-map panel for "dcerpc" maps whose criteria are edited in a DcerpcTrafficClassMap, and
 * which reports an empty display name. It is not the data-model DcerpcPolicyMap that
 * DcerpcInspectMapView builds.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;

public class DcerpcPolicyMap extends ClassMapPanel {
	/** DCERPC inspection protocol name. */
	public static final String protocolName = "DCERPC";

	public DcerpcPolicyMap(TabPage tabPage, ManagerApplet managerapplet) {
		super(tabPage, managerapplet, "dcerpc");
	}

	@Override
	protected MatchCriteriaEditor createCriteriaEditor() {
		return new DcerpcTrafficClassMap(getContext());
	}

	@Override
	public String getMapDisplayName() {
		return "";
	}
}
