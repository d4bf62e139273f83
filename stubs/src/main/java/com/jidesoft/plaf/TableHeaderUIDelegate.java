/*
 * Stand-in for JIDE's com.jidesoft.plaf.TableHeaderUIDelegate (commercial, not served by any registry):
 * the delegate a DelegateTableHeaderUI holds; answers the width a column's header cell needs.
 */
package com.jidesoft.plaf;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableHeaderUIDelegate {
	protected JTableHeader _header;

	/** For subclasses that set _header themselves. */
	protected TableHeaderUIDelegate() {
	}

	public TableHeaderUIDelegate(JTableHeader header) {
		_header = header;
	}

	/** Removes what the delegate installed on the header; this one installs nothing. */
	public void uninstallAllListeners() {
	}

	/** The width the column's header cell needs: its renderer's preferred width. */
	public int getPreferredWidth(int column) {
		TableColumn tc = _header.getColumnModel().getColumn(column);
		TableCellRenderer r = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : _header.getDefaultRenderer();
		return r == null ? tc.getPreferredWidth() : r.getTableCellRendererComponent(_header.getTable(), tc.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
	}
}
