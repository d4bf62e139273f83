/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableStyleProvider: gives a CellStyleTable a
 * CellStyle per cell, besides the model's own.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {
	CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
