/*
 * Lists class maps of type "scansafe" under the caption "Cloud Web Security" and supplies a
 * ScansafeInspectMapEditor, built on the applet context, as their editor.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;

public class CloudWebSecurityTab extends ClassMapListPanel {
    public CloudWebSecurityTab(TabPage theFrame, ManagerApplet controller) {
        super(theFrame, controller, "scansafe", "Cloud Web Security");
    }

    @Override
    protected InspectMapEditor createInspectMapEditor() {
        return new ScansafeInspectMapEditor(getContext());
    }
}
