/*
 * Builds a cluster sessions monitor panel: a table in a scroll pane at the top and a Re-Distribute
 * button under it. When the panel is not shown from the cluster view, a footer with the inherited
 * refresh button is added as well. The constructor does all of the layout, and getPrivilegeLevel
 * reads the user's level from the device context.
 */
package com.cisco.pdm.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

public class ClusterSessionsPanel2 extends MonitorPanel {
	public static final String TITLE = "Cluster Sessions";

	public ListTable clusterTable = new ListTable();
	public JScrollPane tableScroll = new JScrollPane(clusterTable);
	JButton redistributeButton = new JButton("Re-Distribute");

	JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
	
	public ClusterSessionsPanel2(boolean viewFromCluster) {
		MainFrameController.currentDevice().isMultiContext();
		setLayout(new BorderLayout(18, 18));
		setPreferredSize(new Dimension(810, 830));

		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel();
		clusterTable.createDefaultColumnsFromModel();
		panel.add(tableScroll, BorderLayout.CENTER);
		add(panel, BorderLayout.NORTH);

		panel2.add(redistributeButton);
		add(panel2, BorderLayout.CENTER);
		
		// Returning here leaves out the footer, so a panel built for the cluster view has no
		// refresh button.
		if (viewFromCluster) {
			return;
		}
		add(footerPanel, BorderLayout.SOUTH);
		footerPanel.add(getRefreshButton());
	}
	
	int getPrivilegeLevel() {
		try {
			return DeviceContext.getUserContext().getPrivilegeLevel();
		}
		catch (Exception e) {
			// Any exception from the context lookup, including a null along the call chain, gives
			// -1, so callers get a number rather than an exception.
			return -1; // Unknown
		}
	}
}
