/*
 * Stand-in for JIDE's com.jidesoft.plaf.DelegateTableHeaderUI
 * (commercial, not served by any registry): a table header look that hands painting to a
 * delegate.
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
