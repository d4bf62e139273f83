/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalTableModel (commercial, not served by
 * any registry): a table model whose rows may have a child component below them.
 */
package com.jidesoft.grid;

public interface HierarchicalTableModel {
	/** Whether the row has a child component to show. */
	boolean hasChild(int row);

	/** Whether the row can be expanded to show its child. */
	boolean isExpandable(int row);

	/** Whether the row's child is a component shown below it (rather than nothing). */
	boolean isHierarchical(int row);

	/** The value the component factory makes the row's child component from. */
	Object getChildValueAt(int row);
}
