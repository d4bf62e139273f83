/*
 * List panel for DCERPC inspect maps, with a default-level DcerpcParametersEditor and a
 * DcerpcInspectMapBasicView created to edit each map.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;

public class DcerpcPolicy extends ClassMapListPanel {
	public DcerpcPolicy(TabPage context, ManagerApplet managerapplet) {
		super(context, managerapplet, "dcerpc", "DCERPC",
				new DcerpcParametersEditor(true, managerapplet));
	}
	
	@Override
	protected InspectMapEditor createInspectMapEditor() {
		return new DcerpcInspectMapBasicView(getContext());
	}
	
}
