/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupableTableModel (commercial, not served by
 * any registry): a table model whose rows can be grouped.
 */
package com.jidesoft.grid;

public interface GroupableTableModel extends javax.swing.table.TableModel {
}
