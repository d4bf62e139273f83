/*
 * Panel showing a table of WCCP service groups in a scroll pane with Add, Edit and Delete buttons.
 * It defines layout only, and hands out the table and buttons through the ToolbarButtons getters.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WccpGroupsPanel
	extends JPanel
	implements ToolbarButtons
{
	JLabel
		infoLabel = new JLabel();
	EnhancedTable
		groupTable = new EnhancedTable();
	/**
	 * The scroll pane wraps groupTable when it is built, which works because groupTable is
	 * declared, and so initialized, just before it.
	 */
	JScrollPane
		tableScroll = new JScrollPane(groupTable);
	JButton
		addButton = new JButton("Add"),
		editButton = new JButton("Edit"),
		deleteButton = new JButton("Delete");

	/**
	 * Constructor for WccpGroupsPanel.
	 */
	public WccpGroupsPanel()
	{
		super();
		try
		{
			layoutButtons();
		}
		catch (Exception e)
		{
			// Layout errors are printed, so the panel is still created.
			e.printStackTrace();
		}
	}

	private void layoutButtons() throws Exception
	{
		ScrollPaneFormBuilder
			fb = new ScrollPaneFormBuilder(tableScroll,
				new JButton[]{addButton,editButton,deleteButton}, this);
		fb.setSectionHeader("Configure Web Cache Communication Protocol (WCCP) service groups.");
	}

	/**
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getAddButton()
	 */
	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	/**
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getDeleteButton()
	 */
	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	/**
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getEditButton()
	 */
	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	/**
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getTable()
	 */
	@Override
	public EnhancedTable getTable()
	{
		return groupTable;
	}
}
