/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalTableComponentFactory (commercial,
 * not served by any registry): makes and disposes the child component shown below a row of a
 * HierarchicalTable.
 */
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {
	Component createChildComponent(HierarchicalTable table, Object value, int row);

	void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
