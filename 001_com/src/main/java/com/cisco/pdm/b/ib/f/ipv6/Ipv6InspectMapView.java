package com.cisco.pdm.b.ib.f.ipv6;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

/**
 * Map editor for "ipv6" inspect maps, with the security-level and details toggles hidden (no
 * security-level editor, as the SCTP and NetBIOS maps).
 */
public class Ipv6InspectMapView extends InspectMapEditor {
    public Ipv6InspectMapView(ManagerApplet managerApplet) {
        super("ipv6", "IPv6", managerApplet);
        this.form.securityLevelButton.setVisible(false);
        this.form.detailsButton.setVisible(false);

    }

    @Override
    public Ipv6InspectTabs createAdvancedController() {
        return new Ipv6InspectTabs(getContext());
    }

    @Override
    protected SecurityLevelEditor createController() {
        // This map type has no security-level editor, so null is returned.
        return null;
    }

    @Override
    public String getPage() {
        return "ipv6_inspect_map_view";
    }
}
