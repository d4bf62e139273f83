/*
 * Splits the IPv6 map into an Enforcement section for the profile flags (Ipv6Editor) and a Header
 * Matches section for the rule grid (Ipv6Grid), added in that order.
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.pdm.ui.policy.inspect.common.SectionsBase;
import com.cisco.pdm.ui.ManagerApplet;

class Ipv6Sections extends SectionsBase {
    private final Ipv6Editor enforcement = new Ipv6Editor();
    private final Ipv6Grid headerMatches;

    Ipv6Sections(ManagerApplet context) {
        super(context);

        headerMatches = new Ipv6Grid(context);

        super.addSection("Enforcement", enforcement);
        super.addSection("Header Matches", headerMatches);
    }
}
