package com.cisco.pdm.ipv6;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel to edit the IPv6 Address list for and Interface
 */
public final class AddressListPanel extends JPanel implements ButtonTablePanel
{
	/**
	 * The address list table
	 */
	public final ListTable table = new ListTable();

	/**
	 * Button to add an address to the list
	 */
	public final JButton addButton = new JButton("Add");

	/**
	 * Button to delete an address from the list
	 */
	public final JButton deleteButton = new JButton("Delete");

	/**
	 * Button to edit an address from the list
	 */
	public final JButton editButton = new JButton("Edit");

	/**
	 * The scroll pane wrapping the table
	 */
	public final JScrollPane scrollPane = new JScrollPane(table);

	/**
	 * Constructs and layouts the view.
	 */
	public AddressListPanel()
	{
		// Any layout failure is only printed, so the panel can be left partly built.
		try
		{
			buildLayout();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/*
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getAddButton()
	 */
	@Override
	public AbstractButton getAddButton()
	{
		// The controller compares event sources by identity with these getters, so they must
		// always return the same final buttons.
		return addButton;
	}

	/*
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getDeleteButton()
	 */
	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	/*
	 * @see
	 * com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getEditButton()
	 */
	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	/*
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getTable()
	 */
	@Override
	public ListTable getTable()
	{
		return table;
	}

	private void buildLayout() throws Exception
	{
		// Buttons appear in the order Add, Edit, Delete beside the scrolled table.
		ButtonBar2 buttonBar = new ButtonBar2(scrollPane,
				new JButton[]{addButton, editButton, deleteButton});

		buttonBar.layoutButtons();

		FormBuilder builder = new FormBuilder("default:grow", this);

		builder.append( buttonBar.getPanel() );
		builder.applyAlignment( FormAlignment.DEFAULT );
	}
}
