/*
 * Puts the cluster panels into tabs in a fixed order: configuration, health monitoring, auto
 * rejoin, members. Only the configuration panel is always added. Each other panel gets a tab only
 * when it is non-null, and its field stays null otherwise.
 */
package com.cisco.pdm.cluster;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ClusterConfigPanel extends JPanel {

	JTabbedPane tabs = new JTabbedPane();
	ClusterSetupPanel configPanel;
	ClusterMemberPanel membersPanel;
	HealthMonitoringPanel healthPanel;
	AutoRejoinView autoRejoinPanel;
	
	public ClusterConfigPanel(ClusterSetupPanel basic, ClusterMemberPanel members, HealthMonitoringPanel health, AutoRejoinView autoRejoin) {
		tabs.add("Cluster Configuration", configPanel = basic);
		if (health != null) {
			tabs.add("Cluster Interface Health Monitoring", healthPanel = health);
		}
		if (autoRejoin != null) {
			tabs.add("Auto Rejoin", autoRejoinPanel = autoRejoin);
		}
		if (members != null) {
			tabs.add("Cluster Members", membersPanel = members);
		}
		setLayout(new BorderLayout());
		add(tabs);
	}
}
