package com.cisco.ui.swing.widgets.table;

import com.cisco.common.swing.components.table.ListTable;

import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTreeTableModel;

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

	/** The entry shown in a row (the row itself under a tree table model). */
	public Object getRowAt(int row)
	{
		if (getModel() instanceof SortableTreeTableModel)
			return row < 0 || row >= getRowCount() ? null : ((SortableTreeTableModel<?>) getModel()).getRowAt(row);
		if (getModel() instanceof ITreeTableModel)
			return row < 0 || row >= getRowCount() ? null : ((ITreeTableModel<?>) getModel()).getRowAt(row);
		return getEntryModel() != null ? getEntryModel().getEntry(row) : null;
	}

	/** Selects the row that shows the entry (none when no row does). */
	public void setSelectedRow(Object entry)
	{
		if (getModel() instanceof SortableTreeTableModel)
			selectRow(entry instanceof Row ? ((SortableTreeTableModel<?>) getModel()).getRowIndex((Row) entry) : -1);
		else if (getModel() instanceof ITreeTableModel)
			selectRow(entry instanceof Row ? ((ITreeTableModel<?>) getModel()).getRowIndex((Row) entry) : -1);
		else
			selectRow(getEntryModel() != null ? getEntryModel().indexOf(entry) : -1);
	}
}
