package com.cisco.common.gui.table.list;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Table model of a list of rows of type T; subclasses show the fields of a row through getValueAt.
 */
public class ListTableModel<T> extends EntryTableModel<T>
{
	public ListTableModel()
	{
	}

	public ListTableModel(String... columnNames)
	{
		super(columnNames);
	}
}
