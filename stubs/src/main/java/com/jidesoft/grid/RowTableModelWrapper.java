/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.RowTableModelWrapper (commercial, not served by any registry):
 * a table model wrapper that maps rows (it may reorder or hide rows).
 */
package com.jidesoft.grid;

public interface RowTableModelWrapper extends TableModelWrapper {
}
