/*
 * Plugs DNS into the generic class map management page by supplying the keyword "dns", the display
 * name, and a DnsInspectMapEditor built on the page's config context.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.dns.ui.DnsInspectMapEditor;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;

public class DnsInspectionPage extends ClassMapManagePanel {

    public DnsInspectionPage(ManagerApplet ctx) {
        super(ctx);
    }

    @Override
    public String getKeyword() {
        return "dns";
    }

    @Override
    public String getDisplayName() {
        return "DNS";
    }

    @Override
    protected InspectMapEditor createCriterionEditor() {
        return new DnsInspectMapEditor(getConfigContext());
    }

}
