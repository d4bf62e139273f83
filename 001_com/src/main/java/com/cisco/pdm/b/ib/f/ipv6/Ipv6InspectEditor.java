/*
 * Lists "ipv6" class maps under the display name IPv6 and opens each one in an Ipv6InspectMapView
 * built with this panel's context.
 */
package com.cisco.pdm.b.ib.f.ipv6;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;

public class Ipv6InspectEditor extends ClassMapListPanel {
    public Ipv6InspectEditor(TabPage tabPage, ManagerApplet managerApplet) {
        super(tabPage, managerApplet, "ipv6", "IPv6");
    }

    @Override
    protected Ipv6InspectMapView createInspectMapEditor() {
        return new Ipv6InspectMapView(getContext());
    }
}
