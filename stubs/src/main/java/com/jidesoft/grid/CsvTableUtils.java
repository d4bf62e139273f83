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

	/** What to export and how: here JIDE's defaults (every cell, column names first, no converters, comma, the default charset). */
	public static class CsvTableExportConfig {
		public int getFirstRow() {
			return 0;
		}

		public int getFirstColumn() {
			return 0;
		}

		/** -1 for all rows. */
		public int getNumOfRows() {
			return -1;
		}

		/** -1 for all columns. */
		public int getNumOfColumns() {
			return -1;
		}

		public boolean isHeaderIncluded() {
			return true;
		}

		public ValueConverter getCellValueConverter() {
			return null;
		}

		public StringConverter getColumnNameConverter() {
			return null;
		}

		public char getSeparator() {
			return ',';
		}

		public String getCharsetName() {
			return Charset.defaultCharset().name();
		}
	}
}
