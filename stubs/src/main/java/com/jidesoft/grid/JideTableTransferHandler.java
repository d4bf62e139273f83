/*
 * Stand-in for JIDE's com.jidesoft.grid.JideTableTransferHandler (commercial, not served by any registry):
 * copies the selected cells of a table as tab-separated text.
 */
package com.jidesoft.grid;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class JideTableTransferHandler extends TransferHandler {
	private final String exportAction;

	public JideTableTransferHandler() {
		this("copy");
	}

	public JideTableTransferHandler(String exportAction) {
		this.exportAction = exportAction;
	}

	public int getSourceActions(JComponent c) {
		return "move".equals(exportAction) ? COPY_OR_MOVE : COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof JTable)) {
			return null;
		}
		JTable table = (JTable) c;
		int[] rows = table.getSelectedRows();
		int[] columns = table.getColumnSelectionAllowed() ? table.getSelectedColumns() : allColumns(table);
		if (rows.length == 0 || columns.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int r : rows) {
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					sb.append('\t');
				}
				sb.append(convertElementToString(table, r, columns[i], table.getValueAt(r, columns[i])));
			}
			sb.append('\n');
		}
		return new StringSelection(sb.toString());
	}

	private static int[] allColumns(JTable table) {
		int[] columns = new int[table.getColumnCount()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = i;
		}
		return columns;
	}

	public boolean canImport(TransferSupport support) {
		return support.getComponent() instanceof JTable && support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	/** Pastes tab-separated text into the cells from the selected cell on. */
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		JTable table = (JTable) support.getComponent();
		String text;
		try {
			text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException | IOException e) {
			return false;
		}
		int row0 = Math.max(0, table.getSelectedRow());
		int col0 = Math.max(0, table.getSelectedColumn());
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length && row0 + i < table.getRowCount(); i++) {
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length && col0 + j < table.getColumnCount(); j++) {
				int r = row0 + i;
				int c = col0 + j;
				if (table.isCellEditable(r, c)) {
					table.setValueAt(convertStringToElement(table, r, c, cells[j]), r, c);
				}
			}
		}
		return true;
	}

	/** The value pasted text becomes in a cell: the text itself. */
	protected Object convertStringToElement(JTable table, int row, int column, String text) {
		return text;
	}

	/** The text a cell is copied as. */
	protected String convertElementToString(JTable table, int row, int column, Object value) {
		return value == null ? "" : value.toString();
	}
}
