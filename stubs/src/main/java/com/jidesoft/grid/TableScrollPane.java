/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableScrollPane (commercial, not served by any
 * registry): a scroll pane around a table.
 */
package com.jidesoft.grid;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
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
