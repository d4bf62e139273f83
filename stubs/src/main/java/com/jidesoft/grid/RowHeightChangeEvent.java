/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.RowHeightChangeEvent (commercial, not served by any registry):
 * rows of a RowHeights changed height, were added or removed.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class RowHeightChangeEvent extends EventObject {
	private final int firstRow;
	private final int lastRow;
	private final int type;

	/** type is TableModelEvent.UPDATE, INSERT or DELETE. */
	public RowHeightChangeEvent(RowHeights source, int firstRow, int lastRow, int type) {
		super(source);
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.type = type;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getType() {
		return type;
	}
}
