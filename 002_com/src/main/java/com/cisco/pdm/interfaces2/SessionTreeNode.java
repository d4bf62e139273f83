/*
 * Fills a monitor-tree node with session views. When feature 385 is enabled and cluster units are
 * known, it builds a "Sessions" group with a cluster summary and a distribution leaf. It then adds
 * one leaf per unit: the master unit reuses controlNode, and each other unit gets its own
 * VpnSessionSummaryPanel. Otherwise it adds a single "Sessions" leaf. In both cases "Sessions"
 * becomes the selected label.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.monitor.MonitorTreeNode;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.monitor.ClusterSessionsCtrl;
import com.cisco.pdm.monitor.SessionSummaryPanel;
import com.cisco.pdm.monitor.VpnSessionSummaryPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

class SessionTreeNode
        extends MonitorTreeNode {
    static final String SESSIONS_LABEL = "Sessions";
    static final String MASTER_LABEL = "MASTER";
    static final String SLAVE_LABEL = "SLAVE";
    static final String CLUSTER_SUMMARY_LABEL = "Cluster Summary";
    static final String DISTRIBUTION_LABEL = "Distribution";
    private VpnSessionSummaryPanel controlNode;
    private VpnSessionSummaryPanel dataNode;
    private SessionSummaryPanel summaryNode;
    private  ClusterSessionsCtrl distributionNode;


    public SessionTreeNode(String label, String helpTopic, ManagerApplet context) {
        super(label, helpTopic, context);
    }


    @Override
    protected void createNodes() {
        // The null check keeps the loop below from iterating a missing unit list.
        if (MainFrameController.currentDevice().isFeatureEnabled(385) && AppState.getClusterUnits() != null) {

            this.controlNode = new VpnSessionSummaryPanel();
            this.summaryNode = new SessionSummaryPanel();
            this.distributionNode = new ClusterSessionsCtrl();
            addGroupNode("Sessions", "no_help", IconResources.folderIcon, null);
            addPanelNode("Cluster Summary", "Session Summary", IconResources.leafIcon, "Sessions", this.summaryNode);
            addPanelNode("Distribution", "Distribution", IconResources.leafIcon, "Sessions", this.distributionNode);
            for (String unit : AppState.getClusterUnits()) {

                if (unit.equals(AppState.getMasterUnit())) {
                    // The unit name is shown inside the label, so a master unit "unit-1" appears
                    // as "MASTER ( unit-1 )".
                    addPanelNode("MASTER ( " + unit + " )", "Control", IconResources.leafIcon, "Sessions", this.controlNode);
                    continue;
                }
                // A new panel is created for each non-master unit. dataNode ends up holding only
                // the last one, while earlier panels stay reachable through their tree nodes.
                this.dataNode = new VpnSessionSummaryPanel(0, unit);
                addPanelNode("SLAVE ( " + unit + " )", "Data", IconResources.leafIcon, "Sessions", this.dataNode);
            }
        } else {
            this.controlNode = new VpnSessionSummaryPanel(true);
            addPanelNode("Sessions", "vpn_sessions", IconResources.leafIcon, null, this.controlNode);
        }
        // The same label names the group in one branch and the single leaf in the other, so it
        // selects an existing node either way.
        this.selectedNodeLabel = "Sessions";
    }
}
