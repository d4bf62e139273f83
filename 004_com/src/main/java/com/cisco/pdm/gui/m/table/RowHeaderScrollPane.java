/*
 * Splits one table model across two tables in a scroll pane. The first rowHeaderColumns columns
 * appear in a fixed row header and the rest in the scrolling main table. Both tables share one
 * selection model, so a row selected in either is selected in both. The header table's column
 * header fills the upper-left corner.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RowHeaderScrollPane extends JScrollPane {

	protected DMTable rowHeader = new DMTable();
	protected DMTable mainTable = new DMTable();
	protected int rowHeaderColumns = 1;

	public RowHeaderScrollPane() {
		this(1);
	}

	private RowHeaderScrollPane(int rowHeaderColumns) {
		super();
		this.rowHeaderColumns = rowHeaderColumns;
		mainTable.setProxyEnabled(false);
		rowHeader.setProxyEnabled(false);
		// both tables should select rows at the same time
		mainTable.setSelectionModel(rowHeader.getSelectionModel());
		rowHeader.setBackground(UiConstants.controlColor);
		rowHeader.setColumnSelectionAllowed(false);
		rowHeader.setCellSelectionEnabled(false);
		mainTable.setBackground(UiConstants.controlColor);
		// Main-table cells use the plain table background, while the table itself is painted in
		// the control colour.
		mainTable.setDefaultRenderer(Object.class, new BackgroundCellRenderer());
		rowHeader.getTableHeader().setReorderingAllowed(false);
		setViewportView(mainTable);
		setRowHeaderView(rowHeader);
		setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeader.getTableHeader());
		mainTable.setShowGrid(true);
		rowHeader.setShowGrid(true);
	}

	public void setModel(DMTableModel model) {
		rowHeader.setModel(model);
		mainTable.setModel(model);
		// this implementation will throw exception if asked
		// to remove too many columns
		TableColumnModel tcm = rowHeader.getColumnModel();
		// Removes header columns from the end down to rowHeaderColumns. With 4 model columns and 1
		// header column, columns 3, 2 and 1 go and column 0 remains.
		for (int i = tcm.getColumnCount() - 1; i >= rowHeaderColumns; i--)
			tcm.removeColumn(tcm.getColumn(i));
		tcm = mainTable.getColumnModel();
		Vector v = new Vector();
		// Collects the first rowHeaderColumns main-table columns and then removes them, leaving
		// the rest for the scrolling part.
		for (int i = rowHeaderColumns - 1; i >= 0; i--)
			v.addElement(tcm.getColumn(i));
		for (int i = 0; i < v.size(); i++)
			tcm.removeColumn((TableColumn)v.elementAt(i));
	}

	public DMTableModel getModel() { return (DMTableModel) mainTable.getModel(); }

	public int getRowCount() { return mainTable.getRowCount(); }

	public ListSelectionModel getSelectionModel() { return mainTable.getSelectionModel(); }

	public int getSelectedRow() { return mainTable.getSelectedRow(); }

	/**
	 * Indexes count across both tables: with 1 header column, index 0 is the header column and
	 * index 3 is main-table column 2.
	 */
	public TableColumn getTableColumn(int columnIndex) {
		if (columnIndex < rowHeaderColumns)
			return rowHeader.getColumnModel().getColumn(columnIndex);
		return mainTable.getColumnModel().getColumn(columnIndex - rowHeaderColumns);
	}

	/**
	 * widths lists every column, header columns first; the header's preferred viewport width is
	 * the sum of its widths.
	 */
	public void setColumnWidths(int[] widths) {
		int[] left = new int[rowHeaderColumns];
		int width = 0;
		for (int i = 0; i < rowHeaderColumns; i++) {
			left[i] = widths[i];
			width += left[i];
		}
		rowHeader.setColumnWidths(left);
		// for visual purposes
		rowHeader.setPreferredScrollableViewportSize(new Dimension(width, 0));
		// reuse the array
		left = new int[widths.length - 1];
		// The public constructor sets rowHeaderColumns to 1, and the main table takes widths from
		// index 1 on. So {40, 100, 80} gives the header 40 and the main table {100, 80}.
		for (int i = 0; i < widths.length - 1; i++)
			left[i] = widths[i + 1];
		mainTable.setColumnWidths(left);
	}

}
