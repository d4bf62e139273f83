/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalTable (commercial, not served by any registry): a table that shows a child component below each expanded row.
 */
package com.jidesoft.grid;

public class HierarchicalTable extends SortableTable {
}
