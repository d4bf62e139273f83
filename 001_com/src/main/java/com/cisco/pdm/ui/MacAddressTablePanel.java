/*
 * Lays out a Swing form with a scrolled table of static MAC entries, an Add/Edit/Delete button
 * row, and a timeout field followed by its unit text. The constructor does all the assembly. The
 * getters return the same table and button instances placed in the form, so listeners a caller
 * attaches act on what the user sees.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View of DynamicEntryPanel: the static MAC address table with Add/Edit/Delete, and the timeout
 * (minutes) of dynamic entries.
 */
public class MacAddressTablePanel extends JPanel implements ToolbarButtons
{
	EnhancedTable table = new EnhancedTable();
	JScrollPane tableScroll = new JScrollPane(table);
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	TypedTextField timeoutField = new TypedTextField();

	public MacAddressTablePanel()
	{
		// A fixed preferred size of 350 by 200 pixels sets the table area's starting size within
		// the form.
		tableScroll.setPreferredSize(new Dimension(350, 200));
		timeoutField.setColumns(5);
		ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(tableScroll,
			new JButton[] { addButton, editButton, deleteButton }, true);
		tableBuilder.setSectionHeader("Configure static MAC addresses and set timeout value for "
			+ "dynamic entries in the MAC address table.");
		// The column spec lists six entries, which is why the table panel below spans 6 to stretch
		// across the full width.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this);
		builder.appendLineWithSpan(tableBuilder.getPanel(), 6);
		builder.appendParagraphGap();
		builder.append("Dynamic Entry Timeout:", timeoutField);
		builder.append("minutes (default: 5)");
	}

	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	public AbstractButton getEditButton()
	{
		return editButton;
	}

	public AbstractButton getAddButton()
	{
		return addButton;
	}

	public EnhancedTable getTable()
	{
		return table;
	}
}
