/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellSpanTable: a table whose SpanModel joins
 * cells; a joined cell is painted once over the area of all its cells, and the cells it covers
 * answer for it.
 */
package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.TableModel;

public class CellSpanTable extends NavigableTable {
	public CellSpanTable() {
		setUI(new CellSpanTableUI());
	}

	public CellSpanTable(TableModel model) {
		super(model);
		setUI(new CellSpanTableUI());
	}

	public void updateUI() {
		setUI(new CellSpanTableUI());
		resizeAndRepaint();
	}

	/** Whether the model joins cells now. */
	public boolean isCellSpanOn() {
		return getModel() instanceof SpanModel && ((SpanModel) getModel()).isCellSpanOn();
	}

	/** The span covering the cell (view coordinates); a one-cell span if none joins it. */
	public CellSpan getCellSpanAt(int row, int column) {
		TableModel model = getModel();
		if (model instanceof SpanModel && ((SpanModel) model).isCellSpanOn() && row >= 0 && column >= 0) {
			CellSpan span = ((SpanModel) model).getCellSpanAt(row, convertColumnIndexToModel(column));
			if (span != null && (span.getRowSpan() > 1 || span.getColumnSpan() > 1)) {
				int first = convertColumnIndexToView(span.getColumn());
				if (first >= 0 && span.getRow() <= row && row < span.getRow() + span.getRowSpan()
						&& first <= column && column < first + span.getColumnSpan()) {
					return new CellSpan(span.getRow(), first, Math.min(span.getRowSpan(), getRowCount() - span.getRow()),
							Math.min(span.getColumnSpan(), getColumnCount() - first));
				}
			}
		}
		return new CellSpan(row, column, 1, 1);
	}

	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
			return super.getCellRect(row, column, includeSpacing);
		}
		CellSpan span = getCellSpanAt(row, column);
		Rectangle r = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
		if (span.getRowSpan() > 1 || span.getColumnSpan() > 1) {
			r = r.union(super.getCellRect(span.getRow() + span.getRowSpan() - 1, span.getColumn() + span.getColumnSpan() - 1, includeSpacing));
		}
		return r;
	}

	/** The row at the point, not counting spans. */
	public int originalRowAtPoint(Point point) {
		return super.rowAtPoint(point);
	}

	/** The cell's own bounds, not counting spans. */
	public Rectangle originalGetCellRect(int row, int column, boolean includeSpacing) {
		return super.getCellRect(row, column, includeSpacing);
	}

	public int rowAtPoint(Point point) {
		int row = super.rowAtPoint(point);
		int col = super.columnAtPoint(point);
		return row < 0 || col < 0 ? row : getCellSpanAt(row, col).getRow();
	}

	public int columnAtPoint(Point point) {
		int row = super.rowAtPoint(point);
		int col = super.columnAtPoint(point);
		return row < 0 || col < 0 ? col : getCellSpanAt(row, col).getColumn();
	}
}
