/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableHeaderCellDecorator (commercial, not served
 * by any registry): paints extra marks on a table header cell.
 */
package com.jidesoft.grid;

public interface TableHeaderCellDecorator {
}
