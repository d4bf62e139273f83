/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupTableHeader (commercial, not served by any
 * registry): the header of a grouped table.
 */
package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

public class GroupTableHeader extends NestedTableHeader {
	public GroupTableHeader() {
	}

	public GroupTableHeader(TableColumnModel model) {
		super(model);
	}

	/** The grouping model under the table's model, or null when the table is not grouped. */
	public GroupModelProvider getGroupTableModel() {
		return getTable() == null ? null : (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), GroupModelProvider.class);
	}

	/** The next order of a group column clicked in the header: unsorted or descending to ascending, ascending to descending. */
	public int toggleSortOrder(int order) {
		return order == DefaultGroupTableModel.SORT_GROUP_COLUMN_ASCENDING ? DefaultGroupTableModel.SORT_GROUP_COLUMN_DESCENDING
				: DefaultGroupTableModel.SORT_GROUP_COLUMN_ASCENDING;
	}
}
