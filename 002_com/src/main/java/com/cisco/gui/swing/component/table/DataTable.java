package com.cisco.gui.swing.component.table;

import com.cisco.common.swing.components.table.ListTable;

import javax.swing.table.TableModel;

/**
 * A list table of data rows (see ListTable: row actions, sorting, column settings).
 */
public class DataTable extends ListTable
{
	public DataTable()
	{
	}

	public DataTable(TableModel model)
	{
		super(model);
	}
}
