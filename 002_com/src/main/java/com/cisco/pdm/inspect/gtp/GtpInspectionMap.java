package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Editor for one GTP inspect map. GTP maps have no security level, so the editor opens on the
 * details tabs: permit parameters, general parameters, IMSI prefix filtering and inspections.
 */
public class GtpInspectionMap extends InspectMapEditor {
    public GtpInspectionMap(ManagerApplet context) {
        super("gtp", "GTP", context);
    }

    @Override
    public PanelCtrl createAdvancedController() {
        return new GtpInspectTabs(getContext());
    }

    @Override
    protected SecurityLevelEditor createController() {
        // This map type has no security-level editor, so null is returned.
        return null;
    }

    @Override
    public String getPage() {
        return "inspect_maps_gtp_advanced";
    }

    static class GtpInspectTabs extends MatchCriteriaTabs {
        GtpInspectTabs(ManagerApplet context) {
            super(context);
            // Tabs appear in the order they are added, Permit Parameters first.
            addTab("Permit Parameters", new GtpParamsPanel.PermitResponseHandler());
            addTab("General Parameters", new GtpParamsPanel());
            addTab("IMSI Prefix Filtering", new ImsiFilterPage());
            addTab("Inspections", new GtpInspectionsPanel(context));
        }
    }
}
