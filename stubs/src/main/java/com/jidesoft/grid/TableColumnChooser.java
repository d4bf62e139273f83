/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableColumnChooser (commercial, not served by any registry): hides and shows the columns of a table.
 */
package com.jidesoft.grid;

public class TableColumnChooser {
}
