/*
 * Inspect-map editor for M3UA that hides the security-level and details buttons and supplies no
 * security-level controller. It gives M3uaInspectTab as the advanced controller and
 * m3ua_inspect_map_view as its page id.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

public class M3uaView extends InspectMapEditor {
    public M3uaView(ManagerApplet context) {
        super("m3ua", "M3UA", context);
        form.securityLevelButton.setVisible(false);
        form.detailsButton.setVisible(false);
    }

    @Override
    public PanelCtrl createAdvancedController() {
        // A new tab, with its own settings and inspection editors, is built on each call.
        return new M3uaInspectTab(this.getContext());
    }

    @Override
    protected SecurityLevelEditor createController() {
        return null;
    }

    @Override
    public String getPage() {
        return "m3ua_inspect_map_view";
    }

}
