/*
 * Supplies the GTP variant of the generic inspect-map list panel. The superclass gets the "gtp"
 * type key and the "GTP" label, and the two factory methods hand it GTP-specific detail and editor
 * panels built on the same context.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.trafficmatch.inspectmaps.common.MapDetailPanel;

public class GtpInspectMapsPanel extends com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectMapsPanel {

    public GtpInspectMapsPanel(ManagerApplet configContext) {
        super("gtp", "GTP", configContext);
    }

    @Override
    public MapDetailPanel createDetailPanel() {
        return new GtpTabbedPanel(getContext());
    }

    @Override
    protected com.cisco.pdm.ui.trafficmatch.inspectmaps.common.MapEditorPanel createEditorPanel() {
        return new GtpMapEditorPanel(false, getContext());
    }

    @Override
    public String getHelpKey() {
        // Help page depends on the basic/advanced view.
        return viewSelector.basicViewRadio.isSelected() ? "inspect_maps_gtp_basic" : "inspect_maps_gtp_advanced";
    }
}
