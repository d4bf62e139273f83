/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableScrollPane (commercial, not served by any
 * registry): a scroll pane around a table.
 */
package com.jidesoft.grid;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableScrollPane extends JScrollPane implements TableAdapter {
	private final JTable mainTable;
	private final JTable rowHeaderTable = new JideTable();
	private final JTable rowFooterTable = new JideTable();
	private final MultiTableModel tableModel;

	/** A scroll pane showing the table; its row header and footer tables hold no columns. */
	public TableScrollPane(JTable table) {
		super(table);
		mainTable = table;
		tableModel = new MainColumns();
		for (JTable t : getAllChildTables()) {
			t.putClientProperty("TableScrollPane.Parent", this);
		}
	}

	public JTable getMainTable() {
		return mainTable;
	}

	public JTable getRowHeaderTable() {
		return rowHeaderTable;
	}

	public JTable getRowFooterTable() {
		return rowFooterTable;
	}

	/** No table of header rows is shown above the main table. */
	public JTable getColumnHeaderTable() {
		return null;
	}

	public JTable getRowHeaderColumnHeaderTable() {
		return null;
	}

	public JTable getRowFooterColumnHeaderTable() {
		return null;
	}

	/** No table of footer rows is shown below the main table. */
	public JTable getColumnFooterTable() {
		return null;
	}

	public JTable getRowHeaderColumnFooterTable() {
		return null;
	}

	public JTable getRowFooterColumnFooterTable() {
		return null;
	}

	/** The child table whose cell is being edited, or null. */
	public JTable getEditingTable() {
		for (JTable t : getAllChildTables()) {
			if (t != null && t.isEditing()) {
				return t;
			}
		}
		return null;
	}

	public void clearSelection() {
		for (JTable t : getAllChildTables()) {
			t.clearSelection();
		}
	}

	public boolean isCellSelected(int row, int column) {
		return mainTable.isCellSelected(row, column);
	}

	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		mainTable.changeSelection(row, column, toggle, extend);
	}

	public int getSelectedColumn() {
		return mainTable.getSelectedColumn();
	}

	public int convertColumnIndexToModel(int column) {
		return mainTable.convertColumnIndexToModel(column);
	}

	public boolean isCellEditable(int row, int column) {
		return mainTable.isCellEditable(row, column);
	}

	/** The tables side by side, left to right, whose columns make the pane's columns. */
	private JTable[] tablesInRow() {
		return new JTable[] { rowHeaderTable, mainTable, rowFooterTable };
	}

	/** Where the pane's column is: its table and the column in that table (row -1). */
	public TablePosition getTableAtColumn(int column) {
		return getTableAtCell(-1, column);
	}

	/** Where the pane's cell is: its table, and the row and column in that table; null outside the columns. */
	public TablePosition getTableAtCell(int row, int column) {
		int c = column;
		for (JTable t : tablesInRow()) {
			if (c >= 0 && c < t.getColumnCount()) {
				return new TablePosition(t, row, c);
			}
			c -= t.getColumnCount();
		}
		return null;
	}

	public String getColumnName(int column) {
		TablePosition p = getTableAtColumn(column);
		return p == null ? null : p.getTable().getColumnName(p.getColumn());
	}

	public int getColumnWidth(int column) {
		TablePosition p = getTableAtColumn(column);
		return p == null ? 0 : p.getTable().getColumnModel().getColumn(p.getColumn()).getWidth();
	}

	public int getRowHeight(int row) {
		return mainTable.getRowHeight(row);
	}

	public JTableHeader getRowHeaderTableHeader() {
		return rowHeaderTable.getTableHeader();
	}

	public JTableHeader getMainTableHeader() {
		return mainTable.getTableHeader();
	}

	public JTableHeader getRowFooterTableHeader() {
		return rowFooterTable.getTableHeader();
	}

	public int getRowHeaderTableWidth() {
		return rowHeaderTable.getColumnModel().getTotalColumnWidth();
	}

	public int getMainTableWidth() {
		return mainTable.getColumnModel().getTotalColumnWidth();
	}

	public int getRowFooterTableWidth() {
		return rowFooterTable.getColumnModel().getTotalColumnWidth();
	}

	/** The width of all columns, side tables included. */
	public int getTotalColumnWidth() {
		return getRowHeaderTableWidth() + getMainTableWidth() + getRowFooterTableWidth();
	}

	/** The height of the tallest header over a table with columns. */
	public int getHeaderHeight() {
		int height = 0;
		for (JTable t : tablesInRow()) {
			if (t.getColumnCount() > 0 && t.getTableHeader() != null) {
				height = Math.max(height, t.getTableHeader().getPreferredSize().height);
			}
		}
		return height;
	}

	/** The height of all rows of the main table. */
	public int getMainTableHeight() {
		return mainTable.getPreferredSize().height;
	}

	/** No table of header rows: 0. */
	public int getColumnHeaderTableHeight() {
		return 0;
	}

	/** No table of footer rows: 0. */
	public int getColumnFooterTableHeight() {
		return 0;
	}

	/** A cell or column of the pane located in one of its tables. */
	public static class TablePosition {
		final JTable table;
		final int row;
		final int column;

		public TablePosition(JTable table, int row, int column) {
			this.table = table;
			this.row = row;
			this.column = column;
		}

		public JTable getTable() {
			return table;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public JTable[] getAllChildTables() {
		return new JTable[] { rowHeaderTable, mainTable, rowFooterTable };
	}

	/** The tables above or below the given one, sharing its columns: none here. */
	public JTable[] getOtherTablesInSameColumn(JTable table) {
		return new JTable[0];
	}

	public MultiTableModel getTableModel() {
		return tableModel;
	}

	public TableModel getModel() {
		return mainTable.getModel();
	}

	/** Sizes a side table to the width of its columns. */
	public void resizeTableToFit(JTable table, boolean fit) {
		if (fit && table != null) {
			int w = table.getColumnModel().getTotalColumnWidth();
			table.setPreferredScrollableViewportSize(new Dimension(w, table.getPreferredScrollableViewportSize().height));
			revalidate();
		}
	}

	public int getRowCount() {
		return mainTable.getRowCount();
	}

	public int getColumnCount() {
		return mainTable.getColumnCount();
	}

	public Object getValueAt(int row, int column) {
		return mainTable.getValueAt(row, column);
	}

	public boolean getRowSelectionAllowed() {
		return mainTable.getRowSelectionAllowed();
	}

	public boolean getColumnSelectionAllowed() {
		return mainTable.getColumnSelectionAllowed();
	}

	public int getSelectedRow() {
		return mainTable.getSelectedRow();
	}

	public int[] getSelectedRows() {
		return mainTable.getSelectedRows();
	}

	public int[] getSelectedColumns() {
		return mainTable.getSelectedColumns();
	}

	/** The main table's model, every column shown in the main table. */
	private class MainColumns extends AbstractTableModel implements MultiTableModel {
		public int getRowCount() {
			return mainTable.getModel().getRowCount();
		}

		public int getColumnCount() {
			return mainTable.getModel().getColumnCount();
		}

		public String getColumnName(int column) {
			return mainTable.getModel().getColumnName(column);
		}

		public Class<?> getColumnClass(int column) {
			return mainTable.getModel().getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			return mainTable.getModel().getValueAt(row, column);
		}

		public int getColumnType(int column) {
			return 0;
		}

		public int getTableIndex(int column) {
			return 0;
		}
	}
}
