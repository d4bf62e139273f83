package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Class map list for "gtp" inspect maps (the GTP inspect map page of the navigation tree). Each map
 * is edited in a GtpInspectionMap.
 */
public class GtpInspectionPage extends ClassMapListPanel {
    public GtpInspectionPage(TabPage tabPage, ManagerApplet managerApplet) {
        super(tabPage, managerApplet, "gtp", "GTP");
    }

    @Override
    protected InspectMapEditor createInspectMapEditor() {
        return new GtpInspectionMap(getContext());
    }
}
