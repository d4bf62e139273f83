/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DefaultGroupTableModel (commercial, not served by any registry): groups the rows of a table model under rows for their values in chosen columns.
 */
package com.jidesoft.grid;

public class DefaultGroupTableModel extends TreeTableModel<Row> {
}
