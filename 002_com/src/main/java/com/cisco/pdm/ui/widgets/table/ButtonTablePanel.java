package com.cisco.pdm.ui.widgets.table;

import com.cisco.common.swing.components.table.ListTable;

import javax.swing.AbstractButton;

/**
 * The view of a table screen: a list table with Add, Edit and Delete buttons. A view without one
 * of the buttons answers null for it.
 */
public interface ButtonTablePanel
{
	default AbstractButton getAddButton()
	{
		return null;
	}

	default AbstractButton getEditButton()
	{
		return null;
	}

	default AbstractButton getDeleteButton()
	{
		return null;
	}

	default ListTable getTable()
	{
		return null;
	}
}
