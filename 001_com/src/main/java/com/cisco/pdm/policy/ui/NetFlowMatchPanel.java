/*
 * Shows the NetFlow collectors to match in a table with Add, Edit and Delete buttons, laid out by
 * a scroll-pane form builder under a one-line section header. Field initializers run before the
 * constructor body, so the buttons and the table exist by the time buildLayout passes them to the
 * builder, even though they are declared below it.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class NetFlowMatchPanel extends JPanel {

	public NetFlowMatchPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(tableScroll,
				new JButton[] { addButton, editButton, deleteButton }, this, true);
		builder.setGrowRow();
		builder.setSectionHeader("Match NetFlow events with any of configured NetFlow collectors.");
		builder.setDefaultDialogBorder();
	}

	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	EnhancedTable netFlowTable = new EnhancedTable();
	JScrollPane tableScroll = new JScrollPane(netFlowTable);
}
