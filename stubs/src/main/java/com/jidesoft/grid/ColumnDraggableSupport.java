/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ColumnDraggableSupport (commercial, not served by any
 * registry): a table that lets columns be dragged; type only, named by the first commit's header
 * delegates (which do not compile yet), no members.
 */
package com.jidesoft.grid;

public interface ColumnDraggableSupport {
}
