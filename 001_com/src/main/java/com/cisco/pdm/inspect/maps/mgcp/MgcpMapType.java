/*
 * Lists MGCP inspect maps through the shared ClassMapListPanel under the keys "mgcp" and "MGCP",
 * and returns a new MgcpMapPage each time that panel needs an editor.
 */
package com.cisco.pdm.inspect.maps.mgcp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;

public class MgcpMapType extends ClassMapListPanel {

	public MgcpMapType(TabPage tabPage, ManagerApplet applet) {
		super(tabPage, applet, "mgcp", "MGCP");
	}

	@Override
	protected InspectMapEditor createInspectMapEditor() {
		return new MgcpMapPage(getContext());
	}
}
