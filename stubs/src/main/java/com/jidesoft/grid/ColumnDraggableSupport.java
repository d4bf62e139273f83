/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ColumnDraggableSupport (commercial, not served by any
 * registry): a table model that says which columns may be dragged to another place.
 */
package com.jidesoft.grid;

public interface ColumnDraggableSupport {
	boolean isColumnDraggable(int columnIndex);
}
