/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ColumnDraggableSupport (commercial, not served by
 * any registry): a table that lets columns be dragged.
 */
package com.jidesoft.grid;

public interface ColumnDraggableSupport {
}
