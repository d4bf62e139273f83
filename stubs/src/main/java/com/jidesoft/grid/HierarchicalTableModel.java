/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalTableModel (commercial, not served by any registry): a table model whose rows may have a child component below them.
 */
package com.jidesoft.grid;

public interface HierarchicalTableModel {
}
