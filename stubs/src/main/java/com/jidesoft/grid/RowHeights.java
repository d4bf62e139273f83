/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.RowHeights (commercial, not served by any registry):
 * the height of each row of a JideTable; changes are told to its listeners (the table among them).
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

public class RowHeights {
	private final List<Integer> heights = new ArrayList<Integer>();
	private final List<RowHeightChangeListener> listeners = new ArrayList<RowHeightChangeListener>();
	private boolean fireEvent = true;

	public RowHeights(int rowCount, int rowHeight) {
		insertRows(0, rowCount, rowHeight);
	}

	public int getRowCount() {
		return heights.size();
	}

	public int getRowHeight(int row) {
		return heights.get(row);
	}

	public void setRowHeight(int row, int height) {
		if (row < 0 || row >= heights.size() || heights.get(row) == height) {
			return;
		}
		heights.set(row, height);
		fire(row, row, TableModelEvent.UPDATE);
	}

	public void insertRows(int row, int count, int height) {
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			heights.add(row, height);
		}
		fire(row, row + count - 1, TableModelEvent.INSERT);
	}

	public void removeRows(int row, int count) {
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count && row < heights.size(); i++) {
			heights.remove(row);
		}
		fire(row, row + count - 1, TableModelEvent.DELETE);
	}

	public boolean isFireEvent() {
		return fireEvent;
	}

	/** While off, changes are not told to the listeners. */
	public void setFireEvent(boolean fireEvent) {
		this.fireEvent = fireEvent;
	}

	public void addRowHeightChangeListener(RowHeightChangeListener listener) {
		listeners.add(listener);
	}

	public void removeRowHeightChangeListener(RowHeightChangeListener listener) {
		listeners.remove(listener);
	}

	private void fire(int first, int last, int type) {
		if (!fireEvent) {
			return;
		}
		RowHeightChangeEvent e = new RowHeightChangeEvent(this, first, last, type);
		for (RowHeightChangeListener l : new ArrayList<RowHeightChangeListener>(listeners)) {
			l.rowHeightChanged(e);
		}
	}
}
