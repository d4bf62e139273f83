/*
 * Lists ESMTP inspect maps, using an EsmtpCriteriaEditor in tree display mode for the summary and
 * an EsmtpInspectMap to edit each map.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

public class EsmtpInspectPanel extends ClassMapListPanel {

	public EsmtpInspectPanel(TabPage parent, ManagerApplet applet) {
		super(parent, applet, "esmtp", "ESMTP", new EsmtpCriteriaEditor(true, applet));
	}
	
	@Override
	protected InspectMapEditor createInspectMapEditor() {
		// A new editor is created on every call.
		final EsmtpInspectMap map = new EsmtpInspectMap(getContext());
		return map;
	}
}
