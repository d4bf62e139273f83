/*
 * Stand-in for JIDE's com.jidesoft.hssf.HssfTableUtils (commercial, not served by any registry):
 * exports table cells to an Excel sheet with Apache POI (on the classpath): header rows, numbers, booleans and dates as such, everything else as text.
 */
package com.jidesoft.hssf;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.swing.StringConverter;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class HssfTableUtils {
	protected HssfTableUtils() {
	}

	/** Whether Apache POI can be loaded. */
	public static boolean isHssfInstalled() {
		try {
			Class.forName("org.apache.poi.ss.usermodel.Workbook");
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/** The header rows the table shows: the nested header's rows, 1 for a plain header, 0 without a header. */
	public static int getMaxHeaderRowCount(JTable table) {
		if (table == null || table.getTableHeader() == null || table.getColumnCount() == 0) {
			return 0;
		}
		return table.getTableHeader() instanceof NestedTableHeader ? ((NestedTableHeader) table.getTableHeader()).getRowCount() : 1;
	}

	/**
	 * Writes the table's cells (numberOfRows/numberOfColumns -1 for all from the first row/column) to the sheet at
	 * startRow/startColumn, after the header rows when includeHeader.
	 */
	public static void exportToSheet(JTable table, int firstRow, int firstColumn, int numberOfRows, int numberOfColumns, Workbook wb, Sheet sheet, int startRow,
			int startColumn, boolean includeHeader, CellValueConverter cellValueConverter, StringConverter columnNameConverter, POICustomizer customizer) {
		int lastRow = numberOfRows < 0 ? table.getRowCount() : Math.min(table.getRowCount(), firstRow + numberOfRows);
		int lastColumn = numberOfColumns < 0 ? table.getColumnCount() : Math.min(table.getColumnCount(), firstColumn + numberOfColumns);
		int sheetRow = startRow;
		if (includeHeader) {
			int headerRows = getMaxHeaderRowCount(table);
			for (int h = 0; h < headerRows; h++, sheetRow++) {
				Row row = rowOf(sheet, sheetRow);
				for (int c = firstColumn; c < lastColumn; c++) {
					Object value = table.getTableHeader() instanceof NestedTableHeader ? ((NestedTableHeader) table.getTableHeader()).getHeaderValueAt(h, c)
							: table.getColumnName(c);
					String text = value == null ? "" : value.toString();
					Cell cell = row.createCell(startColumn + c - firstColumn);
					cell.setCellValue(columnNameConverter != null ? columnNameConverter.convert(text) : text);
					if (customizer != null) {
						customizer.customizeCell(wb, sheet, cell, table, -1, c);
					}
				}
			}
		}
		CellStyle dateStyle = null;
		for (int r = firstRow; r < lastRow; r++, sheetRow++) {
			Row row = rowOf(sheet, sheetRow);
			for (int c = firstColumn; c < lastColumn; c++) {
				Object value = table.getValueAt(r, c);
				if (cellValueConverter != null) {
					value = cellValueConverter.convert(table, value, r, c);
				}
				Cell cell = row.createCell(startColumn + c - firstColumn);
				if (value instanceof Number) {
					cell.setCellValue(((Number) value).doubleValue());
				} else if (value instanceof Boolean) {
					cell.setCellValue((Boolean) value);
				} else if (value instanceof Date || value instanceof Calendar) {
					if (dateStyle == null) {
						dateStyle = wb.createCellStyle();
						dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
					}
					cell.setCellValue(value instanceof Date ? (Date) value : ((Calendar) value).getTime());
					cell.setCellStyle(dateStyle);
				} else if (value != null) {
					cell.setCellValue(ObjectConverterManager.toString(value));
				}
				if (customizer != null) {
					customizer.customizeCell(wb, sheet, cell, table, r, c);
				}
			}
		}
	}

	private static Row rowOf(Sheet sheet, int index) {
		Row row = sheet.getRow(index);
		return row != null ? row : sheet.createRow(index);
	}
}
