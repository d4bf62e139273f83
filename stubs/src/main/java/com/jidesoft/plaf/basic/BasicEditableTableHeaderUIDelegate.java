/*
 * Stand-in for JIDE Grids' com.jidesoft.plaf.basic.BasicEditableTableHeaderUIDelegate (commercial,
 * not served by any registry): the header delegate between the sortable one and the auto-filter
 * one; header cell editing is not offered by this stand-in, so it adds nothing.
 */
package com.jidesoft.plaf.basic;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

public class BasicEditableTableHeaderUIDelegate extends BasicSortableTableHeaderUIDelegate {
	public BasicEditableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
		super(header, rendererPane);
	}
}
