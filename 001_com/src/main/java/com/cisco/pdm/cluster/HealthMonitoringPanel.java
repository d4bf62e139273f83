/*
 * Two-list panel for health monitoring: an available-interfaces table and a monitored table side
 * by side, with Add and Remove buttons stacked between them. A description sits above and an
 * exempt check box below. The panel only builds the layout; moving rows between the tables is left
 * to code that uses these fields.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HealthMonitoringPanel extends JPanel {
	private final WrappingLabel description = new WrappingLabel(
			"Interface considered for or exempted from monitoring.");
	EnhancedTable availableTable = new EnhancedTable();
	JScrollPane availableScroll = new JScrollPane(availableTable);
	EnhancedTable monitoredTable = new EnhancedTable();
	JScrollPane monitoredScroll = new JScrollPane(monitoredTable);
	JButton addButton = new JButton("Add >>");
	JButton removeButton = new JButton("Remove <<");
	JCheckBox exemptCheckBox = new JCheckBox(
			"Exempt Service Module from Cluster health monitoring.");

	public HealthMonitoringPanel() {
		// Column selection is turned off so clicks select whole rows in either table.
		availableTable.setColumnSelectionAllowed(false);
		monitoredTable.setColumnSelectionAllowed(false);
		// The buttons go in their own one-column form so they sit as a single cell between the
		// tables.
		ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder("pref");
		buttonBuilder.appendLine(addButton);
		buttonBuilder.appendLine(removeButton);
		
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default:grow, rgap, pref, rgap, default:grow, filler", this, true);
		builder.appendLineWithSpan(description, 8);
		builder.indent();
		builder.appendLineTriple(availableScroll, buttonBuilder.getPanel(), monitoredScroll);
		builder.appendLineWithSpan(MessageDialogs.wrap(exemptCheckBox), 3);
	}
}
