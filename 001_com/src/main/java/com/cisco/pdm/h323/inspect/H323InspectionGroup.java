/*
 * Lists H.323 inspect maps in a class-map list panel. It supplies a wizard-mode
 * H323GeneralSettings for the basic view and an H323PolicyEditor for editing a map.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;

public class H323InspectionGroup extends ClassMapListPanel {

	public H323InspectionGroup(final TabPage owner, final ManagerApplet appContext) {
		super(owner,
				appContext,
				"h323",
				"H.323",
			new H323GeneralSettings(true, appContext));
	}

	/**
	 * The panel calls this to get an editor for adding or editing a single H.323 inspect map.
	 */
	@Override
	protected InspectMapEditor createInspectMapEditor() {
		return new H323PolicyEditor(getContext());
	}
}
