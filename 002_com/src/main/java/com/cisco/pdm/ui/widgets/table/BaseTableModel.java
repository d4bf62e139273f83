package com.cisco.pdm.ui.widgets.table;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Table model of a list of row objects, one per row; subclasses show their fields through
 * getValueAt.
 */
public class BaseTableModel extends EntryTableModel<Object>
{
	public BaseTableModel()
	{
	}

	public BaseTableModel(String... columnNames)
	{
		super(columnNames);
	}
}
