/*
 * Stand-in for JIDE's com.jidesoft.grid.CsvTableUtils (commercial, not served by any registry):
 * writes table cells as comma-separated values (RFC 4180 quoting).
 */
package com.jidesoft.grid;

import com.jidesoft.swing.StringConverter;

import java.nio.charset.Charset;

public class CsvTableUtils {
	private CsvTableUtils() {
	}

	/**
	 * Appends the field and a separator; a field holding the separator, a quote or a line break is quoted, its
	 * quotes doubled.
	 */
	public static void addCellValue(StringBuffer result, String value, char separator) {
		String text = value == null ? "" : value;
		if (text.indexOf(separator) >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
			result.append('"').append(text.replace("\"", "\"\"")).append('"');
		} else {
			result.append(text);
		}
		result.append(separator);
	}

	/** Ends the line of fields (dropping the separator after its last field). */
	public static void addLineBreak(StringBuffer result) {
		int n = result.length();
		if (n > 0 && result.charAt(n - 1) != '\n') {
			result.setLength(n - 1);
		}
		result.append("\r\n");
	}

	/** What to export and how: the cells, whether the column names come first, the converters, the separator and the charset. */
	public static class CsvTableExportConfig {
		private int firstRow;
		private int firstColumn;
		private int numOfRows = -1;
		private int numOfColumns = -1;
		private boolean headerIncluded = true;
		private ValueConverter cellValueConverter;
		private StringConverter columnNameConverter;
		private char separator = ',';
		private String charsetName = Charset.defaultCharset().name();

		public int getFirstRow() {
			return firstRow;
		}

		public void setFirstRow(int firstRow) {
			this.firstRow = firstRow;
		}

		public int getFirstColumn() {
			return firstColumn;
		}

		public void setFirstColumn(int firstColumn) {
			this.firstColumn = firstColumn;
		}

		/** -1 for all rows. */
		public int getNumOfRows() {
			return numOfRows;
		}

		public void setNumOfRows(int numOfRows) {
			this.numOfRows = numOfRows;
		}

		/** -1 for all columns. */
		public int getNumOfColumns() {
			return numOfColumns;
		}

		public void setNumOfColumns(int numOfColumns) {
			this.numOfColumns = numOfColumns;
		}

		public boolean isHeaderIncluded() {
			return headerIncluded;
		}

		public void setHeaderIncluded(boolean headerIncluded) {
			this.headerIncluded = headerIncluded;
		}

		public ValueConverter getCellValueConverter() {
			return cellValueConverter;
		}

		public void setCellValueConverter(ValueConverter cellValueConverter) {
			this.cellValueConverter = cellValueConverter;
		}

		public StringConverter getColumnNameConverter() {
			return columnNameConverter;
		}

		public void setColumnNameConverter(StringConverter columnNameConverter) {
			this.columnNameConverter = columnNameConverter;
		}

		public char getSeparator() {
			return separator;
		}

		public void setSeparator(char separator) {
			this.separator = separator;
		}

		public String getCharsetName() {
			return charsetName;
		}

		public void setCharsetName(String charsetName) {
			this.charsetName = charsetName;
		}
	}
}
