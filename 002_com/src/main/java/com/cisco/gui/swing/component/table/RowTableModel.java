package com.cisco.gui.swing.component.table;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Table model of a list of rows of type T; subclasses show the fields of a row through getValueAt.
 */
public class RowTableModel<T> extends EntryTableModel<T>
{
	public RowTableModel()
	{
	}

	public RowTableModel(String... columnNames)
	{
		super(columnNames);
	}
}
