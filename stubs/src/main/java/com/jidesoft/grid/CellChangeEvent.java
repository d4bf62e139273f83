/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellChangeEvent (commercial, not served by any
 * registry): an edit of one cell ends.
 */
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class CellChangeEvent extends ChangeEvent {
	private final int row;
	private final int column;

	public CellChangeEvent(Object source, int row, int column) {
		super(source);
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
