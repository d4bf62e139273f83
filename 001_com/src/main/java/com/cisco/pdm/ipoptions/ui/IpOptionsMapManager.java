/*
 * List panel for IP-options inspect maps, passing their type key and display name to
 * ClassMapListPanel.
 */
package com.cisco.pdm.ipoptions.ui;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class IpOptionsMapManager extends ClassMapListPanel {

    public IpOptionsMapManager(TabPage page,
                               ManagerApplet context) {
        super(page, context, "ip-options","IP-Options");

    }

    @Override
    protected InspectMapEditor createInspectMapEditor() {
        return new IpOptionsMapEditor(getContext());
    }

}
