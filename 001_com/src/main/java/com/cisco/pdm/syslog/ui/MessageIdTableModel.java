/*
 * Single-column table model that shows each LoggingListMessage row as its formatted range, in a
 * column typed as an ID-range column.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.LoggingListMessage;

class MessageIdTableModel extends BoundTableModel
{
	private static final int	MESSAGE_ID_COLUMN	= 0;


	MessageIdTableModel()
	{
		setColumnNames(new String[] { "Message IDs" });
		setColumnClass(MESSAGE_ID_COLUMN, ID_RANGE_COLUMN_CLASS);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		LoggingListMessage r = (LoggingListMessage)getRowAt(row);
		if (column == MESSAGE_ID_COLUMN)
			return r.formatRange();
		return "";
	}
}
