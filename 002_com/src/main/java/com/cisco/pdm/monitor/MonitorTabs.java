/*
 * A panel that fills itself with one tabbed pane holding the cluster transport, gated Tx and MRT
 * Tx panels.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.swing.panels.TabPanel3;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class MonitorTabs extends TabPanel3 {

  JTabbedPane tabbedPane = new JTabbedPane();
	
	ClusterTransportPanel2 clusterTransportPanel;
	GatedTxBufferPanel gatedTxPanel;
	MrtTxPanel mrtTxPanel;

	public MonitorTabs() {
		super();
	}
	/**
	 * Stores each panel in its field as it adds its tab, then places the tabbed pane in the centre
	 * of a BorderLayout.
	 */
	public void addTabs(
	  ClusterTransportPanel2 clusterTransportPanel,
		GatedTxBufferPanel gatedTxPanel,
		MrtTxPanel mrtTxPanel) {
	  tabbedPane.add("Cluster Transport", this.clusterTransportPanel = clusterTransportPanel);
	  tabbedPane.add("Gated Tx", this.gatedTxPanel = gatedTxPanel);
	  tabbedPane.add("MRT Tx", this.mrtTxPanel = mrtTxPanel);
		this.setLayout(new BorderLayout()); 
		this.add(tabbedPane);
	}

}
