/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupModelProvider (commercial, not served by any
 * registry): gives the group model of a grouped table.
 */
package com.jidesoft.grid;

public interface GroupModelProvider {
	/** How many columns the rows are grouped by. */
	int getGroupColumnCount();

	/** The actual model's column the rows are grouped by at the level. */
	int getGroupColumnAt(int level);

	/** How the groups of the level are ordered (DefaultGroupTableModel.SORT_GROUP_COLUMN_*). */
	int getGroupColumnOrder(int level);

	/** Sets the group columns and their orders at once (null for none); call groupAndRefresh to apply. */
	void setGroupColumns(int[] columns, int[] orders);

	/** Builds the groups again. */
	void groupAndRefresh();
}
