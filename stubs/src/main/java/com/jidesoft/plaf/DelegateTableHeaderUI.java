/*
 * Stand-in for JIDE's com.jidesoft.plaf.DelegateTableHeaderUI (commercial, not served by any registry):
 * Swing's BasicTableHeaderUI holding a TableHeaderUIDelegate, which TableUtils asks for the preferred
 * width of a column's header cell. (The stand-in headers paint through their own UI.)
 */
package com.jidesoft.plaf;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class DelegateTableHeaderUI extends BasicTableHeaderUI {
	private TableHeaderUIDelegate headerUIDelegate;
	private int rolloverColumn = -1;

	public TableHeaderUIDelegate getHeaderUIDelegate() {
		return headerUIDelegate;
	}

	public void setHeaderUIDelegate(TableHeaderUIDelegate delegate) {
		headerUIDelegate = delegate;
	}

	/** The column under the mouse (-1 for none), which rollover painting shows; the header repaints. */
	public void setRolloverColumn(int column) {
		if (rolloverColumn != column) {
			rolloverColumn = column;
			if (header != null) {
				header.repaint();
			}
		}
	}
}
