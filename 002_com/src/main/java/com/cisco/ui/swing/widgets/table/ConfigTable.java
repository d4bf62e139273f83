package com.cisco.ui.swing.widgets.table;

import com.cisco.common.swing.components.table.ListTable;

import javax.swing.table.TableModel;

/**
 * A list table of config entries (see ListTable: row actions, sorting, column settings).
 */
public class ConfigTable extends ListTable
{
	public ConfigTable()
	{
	}

	public ConfigTable(TableModel model)
	{
		super(model);
	}
}
