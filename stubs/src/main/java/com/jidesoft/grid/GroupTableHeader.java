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
}
