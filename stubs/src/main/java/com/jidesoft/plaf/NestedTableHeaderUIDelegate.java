/*
 * Stand-in for JIDE Common Layer (commercial part)'s com.jidesoft.plaf.NestedTableHeaderUIDelegate
 * (commercial, not served by any registry): the TableHeaderUIDelegate type of nested headers, base of
 * the first commit's BasicNestedTableHeaderUIDelegate; adds nothing here (NestedTableHeader paints
 * its groups itself).
 */
package com.jidesoft.plaf;

import javax.swing.table.JTableHeader;

public class NestedTableHeaderUIDelegate extends TableHeaderUIDelegate {
	public NestedTableHeaderUIDelegate(JTableHeader header) {
		super(header);
	}
}
