/*
 * Builds a VPN protocol statistics page: a Protocol/Sessions/Percentage table under a "Show
 * Statistics For" selector and an optional cluster member selector, with session total labels
 * beneath it. Components are placed by absolute bounds around the inherited tablePane. The cluster
 * member row is added only when the device reports feature 385.
 */
package com.cisco.pdm.monitor;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.common.gui.panels.TablePanel;
import com.cisco.common.gui.widgets.SelectComboBox;
import com.cisco.pdm.ui.AsdmMainWindow;

public class ProtocolStatisticsPanel extends TablePanel {
	public ProtocolStatisticsPanel() {
		// TITLE and DESCRIPTION are compile-time constants, so they are already set when passed to
		// super. layoutComponents runs afterwards, once tablePane from TablePanel exists.
		super(TITLE, DESCRIPTION);
		layoutComponents();
	}
	
	public static final String TITLE = "Protocol Statistics";
	static final String DESCRIPTION =
		"Each row represents one VPN protocol type.";
	
	/**
	 * Both total labels start with a count of 0.
	 */
	public JLabel cumulativeSessionsLabel = new JLabel("Cumulative Sessions: 0");
	public JLabel totalActiveSessionsLabel = new JLabel("Total Active Sessions: 0");
	public SelectComboBox statisticsCombo = new SelectComboBox(28);
	public SelectComboBox clusterMemberCombo = new SelectComboBox(28);
	public JLabel showStatisticsLabel = new JLabel ("Show Statistics For:");
	public JLabel clusterMemberLabel = new JLabel ("Cluster Member:");
	
	public JPanel contentPanel = new JPanel();
	
	public String[] columnNames = {"Protocol", 	"Sessions", "Percentage"};
	
	public static final int[] columnWidths={
		233, 155, 155
	};
	
	//Constants for columns
	public static final int PROTOCOL_COLUMN = 0;
	public static final int SESSIONS_COLUMN = 1;
	public static final int PERCENTAGE_COLUMN = 2;
	
	private void layoutComponents() {
		// The table spans y=130 to 450, so the active-sessions label at 450 sits directly under
		// it, and the cumulative label is 35 pixels lower.
		tablePane.setBounds(32, 130, 545, 320);
		showStatisticsLabel.setBounds(32,70, 120, 28);
		statisticsCombo.setBounds(162, 72, 200, 25);
		statisticsCombo.setEditable(false);
		clusterMemberLabel.setBounds(32,100, 120, 28);
		clusterMemberCombo.setBounds(162, 100, 200, 25);
		clusterMemberCombo.setEditable(false);
		totalActiveSessionsLabel.setBounds(32, 450, 300, 25);
		cumulativeSessionsLabel.setBounds(32, 485, 300, 25);	
		add(statisticsCombo);
		add(showStatisticsLabel);
		// Without this feature the cluster member combo and label are created and positioned but
		// never added, which leaves an empty band at y=100.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)) {
			add(clusterMemberCombo);
			add(clusterMemberLabel);
		}
		add(totalActiveSessionsLabel);
		add(cumulativeSessionsLabel);
	}

}
