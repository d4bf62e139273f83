/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractTableRowFilter: a filter that
 * FilterableTableModel asks about one cell, knowing the model, row and column it tests.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

import javax.swing.table.TableModel;

public abstract class AbstractTableRowFilter<T> extends AbstractFilter<T> {
	private TableModel tableModel;
	private int rowIndex = -1;
	private int columnIndex = -1;

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
