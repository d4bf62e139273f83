/*
 * Stand-in for JIDE Common Layer (commercial part)'s
 * com.jidesoft.plaf.NestedTableHeaderUIDelegate (commercial, not served by any registry):
 * paints a NestedTableHeader.
 */
package com.jidesoft.plaf;

import javax.swing.table.JTableHeader;

public class NestedTableHeaderUIDelegate extends TableHeaderUIDelegate {
	public NestedTableHeaderUIDelegate(JTableHeader header) {
		super(header);
	}
}
