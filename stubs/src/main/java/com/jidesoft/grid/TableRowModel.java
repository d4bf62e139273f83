/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableRowModel (commercial, not served by any registry): a table model whose rows are Row objects.
 */
package com.jidesoft.grid;

public interface TableRowModel<T extends Row> extends javax.swing.table.TableModel {
}
