/*
 * Inspect-map editor for IM maps that hides the name and description fields, edits details through
 * an ImInspectionPanel, and returns null instead of a security-level controller.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

public class ImInspectMapView2 extends InspectMapEditor {
	public ImInspectMapView2(ManagerApplet managerapplet) {
		super("im", "Instant Messaging (IM)", managerapplet);
		form.nameField.setVisible(false);
		form.descriptionField.setVisible(false);
	}

	@Override
	public PanelCtrl createAdvancedController() {
		return new ImInspectionPanel(getContext());
	}

	@Override
	protected SecurityLevelEditor createController() {
		return null;
	}

	@Override
	public String getPage() {
		return "im_inspect_map_view";
	}

}
