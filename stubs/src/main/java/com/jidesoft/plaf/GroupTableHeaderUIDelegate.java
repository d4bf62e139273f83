/*
 * Stand-in for JIDE Common Layer (commercial part)'s com.jidesoft.plaf.GroupTableHeaderUIDelegate
 * (commercial, not served by any registry): the TableHeaderUIDelegate type of group headers, base of
 * the first commit's BasicGroupTableHeaderUIDelegate; adds nothing here.
 */
package com.jidesoft.plaf;

import javax.swing.table.JTableHeader;

public class GroupTableHeaderUIDelegate extends NestedTableHeaderUIDelegate {
	public GroupTableHeaderUIDelegate(JTableHeader header) {
		super(header);
	}
}
