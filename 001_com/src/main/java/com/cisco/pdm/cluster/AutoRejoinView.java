package com.cisco.pdm.cluster;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The cluster "Auto Rejoin" tab (AutoRejoinPanel's view, also placed in ClusterConfigPanel's tabs):
 * one row per health check (cluster interface, data interface) with its rejoin attempts, interval
 * and variation; Edit opens the row's editor, Restore Default resets the selected row. The
 * controller enables both buttons only while a row is selected.
 */
public class AutoRejoinView extends JPanel {
	EnhancedTable table = new EnhancedTable();
	JScrollPane scrollPane = new JScrollPane(table);
	JButton editButton = new JButton("Edit");
	JButton restoreButton = new JButton("Restore Default");

	public AutoRejoinView() {
		table.setColumnSelectionAllowed(false);
		editButton.setEnabled(false);
		restoreButton.setEnabled(false);
		ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(scrollPane,
				new JButton[] { editButton, restoreButton }, this);
		builder.setGrowRow();
		builder.setSectionHeader("Configure how a cluster unit rejoins the cluster after a health check failure.");
	}
}
