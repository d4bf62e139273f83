package com.cisco.pdm.ui.widgets.table;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Base of the config screens' table models: a list of row objects, one per row, shown through
 * getValueAt. Rows are kept and changed as in EntryTableModel.
 */
public class AbstractTableModel extends EntryTableModel<Object>
{
	public AbstractTableModel()
	{
	}

	public AbstractTableModel(String... columnNames)
	{
		super(columnNames);
	}
}
