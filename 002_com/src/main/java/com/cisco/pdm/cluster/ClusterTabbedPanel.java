/*
 * Puts the cluster configuration panels into tabs filling the whole panel. Cluster Configuration
 * is always the first tab; health monitoring, auto rejoin and members follow in that order, each
 * only when its argument is not null, and a field whose argument was null stays null.
 */
package com.cisco.pdm.cluster;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed container for the cluster configuration panels.
 */
@SuppressWarnings("serial")
public class ClusterTabbedPanel extends JPanel {

    JTabbedPane tabs = new JTabbedPane();
    ClusterConfigPanel clusterPanel;
    ClusterMembersPanel membersPanel;
    ClusterHealthMonitoringPanel healthPanel;
    AutoRejoinView rejoinPanel;

    public ClusterTabbedPanel(ClusterConfigPanel clusterPanel, ClusterMembersPanel membersPanel,
            ClusterHealthMonitoringPanel healthPanel, AutoRejoinView rejoinPanel) {
        super();
        tabs.add("Cluster Configuration", this.clusterPanel = clusterPanel);
        if (healthPanel != null) {
            tabs.add("Cluster Interface Health Monitoring", this.healthPanel = healthPanel);
        }

        if (rejoinPanel != null) {
            tabs.add("Auto Rejoin", this.rejoinPanel = rejoinPanel);
        }

        if (membersPanel != null) {
            tabs.add("Cluster Members", this.membersPanel = membersPanel);
        }
        // BorderLayout lets the tab pane, added without a constraint, fill the centre.
        this.setLayout(new BorderLayout());
        this.add(tabs);
    }

}
