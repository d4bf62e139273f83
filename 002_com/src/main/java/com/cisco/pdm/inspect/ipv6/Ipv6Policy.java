/*
 * A policy page for the ipv6 inspect type whose map view is an Ipv6MapView built with this page's
 * config context.
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.pdm.ui.policy.inspect.common.PolicyPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;

public class Ipv6Policy extends PolicyPage {
    public Ipv6Policy(PageHost host, ManagerApplet context) {
        super(host, context, "ipv6", "IPv6");
    }

    @Override
    protected Ipv6MapView createMapView() {
        return new Ipv6MapView(getConfigContext());
    }
}
