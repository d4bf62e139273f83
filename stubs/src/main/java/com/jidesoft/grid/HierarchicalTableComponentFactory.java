/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalTableComponentFactory (commercial, not served by any registry): makes and disposes the child component shown below a row of a HierarchicalTable.
 */
package com.jidesoft.grid;

public interface HierarchicalTableComponentFactory {
}
