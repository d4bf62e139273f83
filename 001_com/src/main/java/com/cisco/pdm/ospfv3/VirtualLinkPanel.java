/*
 * Lays out a virtual-link table with Add, Edit and Delete buttons beneath a short explanatory
 * note. The buttons and table are package-visible so a controller in the same package can wire
 * them.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class VirtualLinkPanel extends JPanel
{
	final JButton addButton;
	final JButton deleteButton;
	final JButton editButton;
	final EnhancedTable table;

	public VirtualLinkPanel()
	{
		super();

		addButton = new JButton("Add");
		deleteButton = new JButton("Delete");
		editButton = new JButton("Edit");
		table = new EnhancedTable();

		ScrollPaneFormBuilder builder =
				new ScrollPaneFormBuilder(new JScrollPane(table), addButton, editButton, deleteButton);
		// Lets the table's row take any extra height.
		builder.setGrowRow();

		// One growing column: a gap, the full-width note, then the table-and-buttons panel on the
		// next line, and a closing gap.
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default:grow", this, true);
		formBuilder.appendGapRow();
		formBuilder.appendFullWidth(new MultilineLabel("Virtual Links can be configured between any pair of area border routers having interfaces to a common (non-backbone) area."));
		formBuilder.nextLine();
		formBuilder.append(builder.getPanel());
		formBuilder.setRowSpec(FormSpecs.defaultRow);
		formBuilder.appendGapRow();
	}
}
