/*
 * Stand-in for JIDE's com.jidesoft.grid.HierarchicalTableSupport (commercial, not served by any registry):
 * what a hierarchical table tells its renderers: where the expand handles are and which rows are expanded.
 */
package com.jidesoft.grid;

public interface HierarchicalTableSupport {
	/** The view index of the column that holds the expand handles. */
	int getHierarchicalColumnViewIndex();

	boolean isExpandable(int row);

	boolean isExpanded(int row);
}
