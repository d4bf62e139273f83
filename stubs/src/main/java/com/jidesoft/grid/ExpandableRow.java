/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ExpandableRow: a Row with child rows.
 */
package com.jidesoft.grid;

public interface ExpandableRow extends Row, Expandable {
	Expandable getParent();

	void setParent(Expandable parent);
}
