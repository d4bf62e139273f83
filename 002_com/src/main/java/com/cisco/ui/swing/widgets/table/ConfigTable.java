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

	/** The entry shown in a row. */
	public Object getRowAt(int row)
	{
		return getEntryModel() != null ? getEntryModel().getEntry(row) : null;
	}

	/** Selects the row that shows the entry (none when no row does). */
	public void setSelectedRow(Object entry)
	{
		selectRow(getEntryModel() != null ? getEntryModel().indexOf(entry) : -1);
	}
}
