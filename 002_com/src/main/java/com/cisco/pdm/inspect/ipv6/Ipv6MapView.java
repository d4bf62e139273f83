/*
 * A map view for the ipv6 inspect type whose sections come from Ipv6Sections. Its remove and edit
 * buttons are hidden, and createGridSource supplies null as the rule grid source.
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.pdm.ui.policy.inspect.common.MapViewBase;
import com.cisco.pdm.ui.policy.inspect.common.RuleGridSource;
import com.cisco.pdm.ui.ManagerApplet;

public class Ipv6MapView extends MapViewBase {
    public Ipv6MapView(ManagerApplet context) {
        super("ipv6", "IPv6", context);
        controls.removeButton.setVisible(false);
        controls.editButton.setVisible(false);
    }

    @Override
    public Ipv6Sections createSections() {
        return new Ipv6Sections(getConfigContext());
    }

    @Override
    protected RuleGridSource createGridSource() {
        return null;
    }

    @Override
    public String getHelpId() {
        return "ipv6_inspect_map_view";
    }
}
