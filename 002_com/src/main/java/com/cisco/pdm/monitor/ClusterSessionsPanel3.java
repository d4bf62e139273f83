/*
 * Lays out a dialog with the session table at the top and a Re-Distribute button below it. Unless
 * the dialog is built as secondary, a centered refresh button is added at the bottom. sessionCount
 * reads the active session count from the current device's VPN system options.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClusterSessionsPanel3 extends BaseDialog {
	public static final String TITLE = "Cluster Sessions";

	public ListTable sessionTable = new ListTable();
	public JScrollPane tableScroll = new JScrollPane(sessionTable);
	
	JButton redistributeButton = new JButton("Re-Distribute");
	JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,0));
	
	public ClusterSessionsPanel3(boolean isSecondary) {
		MainFrameController.currentDevice().isMultiContext();
		
		setLayout(new BorderLayout(12,12));
		setPreferredSize(new Dimension(810,330));
		
		JPanel topPanel = new JPanel(new BorderLayout());
		JPanel centerPanel = new JPanel();

		topPanel.add(tableScroll, BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);
	
		centerPanel.add(redistributeButton);
		add(centerPanel, BorderLayout.CENTER);
		
		// A secondary instance returns here, so it never gets the bottom panel or the refresh
		// button.
		if (isSecondary) {
			return;
		}
		
		add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(getRefreshButton());
		
		
	}
	
	/**
	 * Returns -1 when reading the count throws, which tells a failure apart from a real count of
	 * zero or more.
	 */
	int sessionCount()
	{
		try {
			return MainFrameController.currentDevice().getVpnSystemOption().getActiveSessions();
		} catch (Exception e) {
			
		}
		return -1;
	}
}
