/*
 * Lays out a generic table editor: a label, a table with Add, Edit and Delete buttons, and an
 * ExtraPanel, stacked in one growing column. The table and buttons are exposed through the
 * ToolbarButtons getters.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TableEditPanel extends JPanel implements ToolbarButtons
{
	EnhancedTable table = new EnhancedTable();
	JScrollPane tableScroll = new JScrollPane(table);
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	JLabel label = new JLabel();
	ExtraPanel extraPanel = new ExtraPanel();
	public TableEditPanel()
	{
		try
		{
			buildLayout();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	void buildLayout() throws Exception
	{
		tableScroll.setPreferredSize(new Dimension(400, 150));
		// Edit starts disabled, and nothing in this panel enables it, so the code driving the
		// table has to.
		editButton.setEnabled(false);

		ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(tableScroll, new JButton[]
		{ addButton, editButton, deleteButton }, true);

		// One column with three rows in append order: the label, the table block, then extraPanel.
		// The label starts with no text, so the caller sets it.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);
		mainBuilder.append(label);
		mainBuilder.append(scrollBuilder.getPanel());
		mainBuilder.append(extraPanel);
	}

	@Override
	public EnhancedTable getTable()
	{
		return table;
	}

	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

}
