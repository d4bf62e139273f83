/*
 * Stand-in for JIDE's com.jidesoft.hssf.POICustomizer (commercial, not served by any registry):
 * lets the caller of an Excel export adjust each cell Apache POI writes.
 */
package com.jidesoft.hssf;

import javax.swing.JTable;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public interface POICustomizer {
	/** Called with each cell written for the table's cell (row -1 for a header cell). */
	void customizeCell(Workbook workbook, Sheet sheet, Cell cell, JTable table, int row, int column);
}
