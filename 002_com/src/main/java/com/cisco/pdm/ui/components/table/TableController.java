package com.cisco.pdm.ui.components.table;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.ui.monitor.MonitorPanel;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A monitoring screen that shows its data in a table (see MonitorPanel: a refresh fetches the data
 * of the screen's command and then shows it). The rows live in tableModel.
 */
public class TableController extends MonitorPanel
{
	protected EntryTableModel<Object> tableModel = new EntryTableModel<Object>();

	/** A screen with its own view. */
	public TableController(Component view)
	{
		super(view);
	}

	/** A screen showing a list table with these columns. */
	public TableController(String... columnNames)
	{
		super(new JScrollPane(new ListTable()));
		tableModel.setColumnNames(columnNames);
		((ListTable) ((JScrollPane) getView()).getViewport().getView()).setModel(tableModel);
	}

	public EntryTableModel<Object> getTableModel()
	{
		return tableModel;
	}
}
