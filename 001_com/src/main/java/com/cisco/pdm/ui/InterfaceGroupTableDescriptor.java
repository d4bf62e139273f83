/*
 * Builds the redirect table and its three buttons into one panel and hands them out through the
 * ToolbarButtons getters; this class attaches no listeners or data.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The WCCP redirection page's view (ContextSetupPanel): the table of interface redirects with its
 * Add, Edit and Delete buttons, laid out as WccpGroupsPanel lays out the service groups.
 */
public class InterfaceGroupTableDescriptor
	extends JPanel
	implements ToolbarButtons
{
	EnhancedTable
		redirectTable = new EnhancedTable();
	JScrollPane
		tableScroll = new JScrollPane(redirectTable);
	JButton
		addButton = new JButton("Add"),
		editButton = new JButton("Edit"),
		deleteButton = new JButton("Delete");

	public InterfaceGroupTableDescriptor()
	{
		super();
		// A failure while building the layout is printed, not thrown, so the panel is still
		// created, possibly without its table and buttons.
		try
		{
			layoutButtons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void layoutButtons() throws Exception
	{
		// The builder receives the buttons in Add, Edit, Delete order and lays the scroll pane and
		// the buttons into this panel.
		ScrollPaneFormBuilder
			fb = new ScrollPaneFormBuilder(tableScroll,
				new JButton[]{addButton,editButton,deleteButton}, this);
		fb.setSectionHeader("Configure packet redirection of an interface using Web Cache Communication Protocol (WCCP).");
	}

	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	@Override
	public EnhancedTable getTable()
	{
		return redirectTable;
	}
}
