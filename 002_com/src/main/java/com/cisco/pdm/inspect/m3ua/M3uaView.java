package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.policy.inspect.base.DetailPanel;
import com.cisco.pdm.ui.EditorPanel;
import com.cisco.pdm.ui.policy.inspect.base.InspectMapView;

public class M3uaView extends InspectMapView {
    public M3uaView(ManagerApplet context) {
        super("m3ua", "M3UA", context);
        // The M3UA view shows no match selector, so both the selector and its label are hidden.
        viewPanel.matchSelector.setVisible(false);
        viewPanel.matchSelectorLabel.setVisible(false);
    }

    @Override
    public EditorPanel createEditor() {
        return new M3uaInspectTab(this.getContext());
    }

    @Override
    protected DetailPanel createDetailPanel() {
        return null;
    }

    @Override
    public String getViewId() {
        return "m3ua_inspect_map_view";
    }

}
