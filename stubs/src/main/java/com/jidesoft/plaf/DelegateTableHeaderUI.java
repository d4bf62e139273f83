/*
 * Stand-in for JIDE's com.jidesoft.plaf.DelegateTableHeaderUI (commercial, not served by any registry):
 * Swing's BasicTableHeaderUI holding a TableHeaderUIDelegate, which TableUtils asks for the preferred
 * width of a column's header cell. (The stand-in headers paint through their own UI.)
 */
package com.jidesoft.plaf;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class DelegateTableHeaderUI extends BasicTableHeaderUI {
	private TableHeaderUIDelegate headerUIDelegate;

	public TableHeaderUIDelegate getHeaderUIDelegate() {
		return headerUIDelegate;
	}

	public void setHeaderUIDelegate(TableHeaderUIDelegate delegate) {
		headerUIDelegate = delegate;
	}
}
