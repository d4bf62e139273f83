package com.cisco.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JTable;

/**
 * The transferable of a table drag or copy: the host's row data as a local object reference, and
 * the selected rows as plain text (tab separated), HTML or CSV. formatTable also gives a whole
 * table as HTML or CSV for export to a file.
 */
public class TableTransferable implements Transferable {
	public static final DataFlavor HTML_FLAVOR = new DataFlavor("text/html;class=java.lang.String", "HTML");
	public static final DataFlavor CSV_FLAVOR = new DataFlavor("text/csv;class=java.lang.String", "CSV");
	/** The same flavors under the names some callers use. */
	public static final DataFlavor htmlFlavor = HTML_FLAVOR;
	public static final DataFlavor csvFlavor = CSV_FLAVOR;
	public static final DataFlavor CSV_FORMAT = CSV_FLAVOR;

	protected JTable table;
	protected Object data;
	protected int[] rows;
	private final String text, html, csv;

	/**
	 * @param table the table the rows are taken from; its selection is read now
	 * @param data the host's transfer data, handed over as a local object reference
	 */
	public TableTransferable(JTable table, Object data) {
		this.table = table;
		this.data = data;
		this.rows = table.getSelectedRows();
		this.text = format(table, rows, DataFlavor.stringFlavor).toString();
		this.html = format(table, rows, HTML_FLAVOR).toString();
		this.csv = format(table, rows, CSV_FLAVOR).toString();
	}

	/** The local object reference flavor for objects of the given class. */
	public static DataFlavor getFlavorFor(Class<?> dataClass) {
		return new LocalObjectFlavor(dataClass);
	}

	public DataFlavor[] getTransferDataFlavors() {
		if (data == null)
			return new DataFlavor[] { DataFlavor.stringFlavor, HTML_FLAVOR, CSV_FLAVOR };
		return new DataFlavor[] { getFlavorFor(data.getClass()), DataFlavor.stringFlavor, HTML_FLAVOR, CSV_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (data != null && LocalObjectFlavor.isSameLocalObjectType(flavor, getFlavorFor(data.getClass())))
			return true;
		return flavor.equals(DataFlavor.stringFlavor) || flavor.equals(HTML_FLAVOR) || flavor.equals(CSV_FLAVOR);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (data != null && LocalObjectFlavor.isSameLocalObjectType(flavor, getFlavorFor(data.getClass())))
			return data;
		if (flavor.equals(HTML_FLAVOR))
			return html;
		if (flavor.equals(CSV_FLAVOR))
			return csv;
		if (flavor.equals(DataFlavor.stringFlavor))
			return text;
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Formats every row of the table (in view order) as HTML or CSV, with the column names as
	 * the first row. With a filter, only rows with a cell containing the filter text (ignoring
	 * case) are written.
	 */
	public static StringBuffer formatTable(JTable table, DataFlavor flavor, String filter) {
		int count = 0;
		int[] all = new int[table.getRowCount()];
		for (int r = 0; r < all.length; r++) {
			if (filter == null || rowContains(table, r, filter.toLowerCase()))
				all[count++] = r;
		}
		int[] rows = new int[count];
		System.arraycopy(all, 0, rows, 0, count);
		return format(table, rows, flavor);
	}

	private static boolean rowContains(JTable table, int row, String text) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			if (cellText(table, row, c).toLowerCase().indexOf(text) >= 0)
				return true;
		}
		return false;
	}

	private static String cellText(JTable table, int row, int col) {
		Object value = table.getValueAt(row, col);
		return value == null ? "" : value.toString();
	}

	private static StringBuffer format(JTable table, int[] rows, DataFlavor flavor) {
		StringBuffer b = new StringBuffer();
		int cols = table.getColumnCount();
		if (flavor.equals(HTML_FLAVOR)) {
			b.append("<html><body><table border=\"1\">\n<tr>");
			for (int c = 0; c < cols; c++)
				b.append("<th>").append(escapeHtml(table.getColumnName(c))).append("</th>");
			b.append("</tr>\n");
			for (int i = 0; i < rows.length; i++) {
				b.append("<tr>");
				for (int c = 0; c < cols; c++)
					b.append("<td>").append(escapeHtml(cellText(table, rows[i], c))).append("</td>");
				b.append("</tr>\n");
			}
			b.append("</table></body></html>\n");
		}
		else if (flavor.equals(CSV_FLAVOR)) {
			for (int c = 0; c < cols; c++)
				b.append(c > 0 ? "," : "").append(quoteCsv(table.getColumnName(c)));
			b.append("\r\n");
			for (int i = 0; i < rows.length; i++) {
				for (int c = 0; c < cols; c++)
					b.append(c > 0 ? "," : "").append(quoteCsv(cellText(table, rows[i], c)));
				b.append("\r\n");
			}
		}
		else {
			for (int i = 0; i < rows.length; i++) {
				for (int c = 0; c < cols; c++)
					b.append(c > 0 ? "\t" : "").append(cellText(table, rows[i], c));
				b.append("\n");
			}
		}
		return b;
	}

	private static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String quoteCsv(String s) {
		if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
			return s;
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}

	// Other names callers use for getFlavorFor and formatTable.
	public static DataFlavor flavorFor(Class<?> dataClass) { return getFlavorFor(dataClass); }
	public static DataFlavor dataFlavorFor(Class<?> dataClass) { return getFlavorFor(dataClass); }
	public static DataFlavor getFlavor(Class<?> dataClass) { return getFlavorFor(dataClass); }
	public static StringBuffer createTransferable(JTable table, DataFlavor flavor, String filter) { return formatTable(table, flavor, filter); }
}
