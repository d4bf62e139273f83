/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.StyleModel: a table model that gives a CellStyle
 * per cell to a CellStyleTable.
 */
package com.jidesoft.grid;

public interface StyleModel {
	CellStyle getCellStyleAt(int rowIndex, int columnIndex);

	boolean isCellStyleOn();
}
