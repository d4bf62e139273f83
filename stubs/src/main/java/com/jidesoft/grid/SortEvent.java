/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortEvent: a sortable model's order changes.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {
	private final int column;
	private final boolean ascending;

	/** A change of the whole order, not of one column. */
	public SortEvent(Object source) {
		this(source, -1, true);
	}

	public SortEvent(Object source, int column, boolean ascending) {
		super(source);
		this.column = column;
		this.ascending = ascending;
	}

	public int getColumn() {
		return column;
	}

	public boolean isAscending() {
		return ascending;
	}
}
