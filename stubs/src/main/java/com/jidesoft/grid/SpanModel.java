/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SpanModel: a table model that joins cells into
 * CellSpans that a CellSpanTable paints as one cell.
 */
package com.jidesoft.grid;

public interface SpanModel {
	CellSpan getCellSpanAt(int rowIndex, int columnIndex);

	boolean isCellSpanOn();
}
