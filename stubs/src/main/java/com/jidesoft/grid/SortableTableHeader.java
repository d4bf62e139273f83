/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortableTableHeader (commercial, not served by
 * any registry): the header of a SortableTable.
 */
package com.jidesoft.grid;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SortableTableHeader extends JTableHeader {
	public SortableTableHeader() {
	}

	public SortableTableHeader(TableColumnModel model) {
		super(model);
	}
}
