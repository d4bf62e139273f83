/*
 * Holds the IPv6 inspect map's advanced settings in two tabs, added in this order: Enforcement,
 * holding an InspectionOptionsEditor, then Header Matches, holding the Ipv6InspectTablePanel built
 * from the same applet.
 */
package com.cisco.pdm.b.ib.f.ipv6;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

class Ipv6InspectTabs extends MatchCriteriaTabs {
    private final Ipv6InspectTablePanel tablePanel;
    private final InspectionOptionsEditor enforcementPanel = new InspectionOptionsEditor();

    Ipv6InspectTabs(ManagerApplet managerApplet) {
        super(managerApplet);
        this.tablePanel = new Ipv6InspectTablePanel(managerApplet);
        super.addTab("Enforcement", this.enforcementPanel);
        super.addTab("Header Matches", this.tablePanel);
    }


}
