/*
 * Builds the route-summary list screen with the same layout as the area panel: a ListTable in a
 * scroll pane, an Add, Edit and Delete button bar, and an instruction label above. No listeners
 * are attached here, and the table and buttons are package-private for other package code to wire.
 */
package com.cisco.pdm.ospf;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class Ospfv3SummaryPanel extends JPanel {

	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final ListTable table = new ListTable();

	Ospfv3SummaryPanel() {
		ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(this.table),
				this.addButton, this.editButton, this.deleteButton);
		buttonBar.build();

		FormBuilder contentBuilder = new FormBuilder("default:grow",
				this, true);

		contentBuilder.appendBorderGap();
		contentBuilder
				.appendFullRow(new MultilineLabel(
						"Define the prefixes used to summarize routers redistributed from other routing protocols."));

		contentBuilder.appendParagraphGap();
		contentBuilder.append(buttonBar.getPanel());

		// GROW on the last row lets the table and its buttons stretch with the panel.
		contentBuilder.alignLastRow(FormAlignment.GROW);
		contentBuilder.appendBorderGap();
	}
}
