/*
 * Table model whose rows are EventRecord objects, with eight fixed columns indexed by the COL_
 * constants. The headers start as the long set and can be swapped for the short set at any time.
 * Both arrays hold eight entries in the same column order, so switching changes only the header
 * text.
 */
package com.cisco.pdm.ui.events;

import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.monitor.connection.EventRecord;

import java.util.Vector;

/**
 * Table model for live security event records. It offers a short and a long
 * set of column headers.
 */
public class EventLogModel extends VectorTableModel {
	public static final int COL_TIME = 0;
	public static final int COL_SOURCE = 1;
	public static final int COL_THREAT = 2;
	public static final int COL_SUBJECT = 3;
	public static final int COL_RECEIVER = 4;
	public static final int COL_SENDER = 5;
	public static final int COL_CONTENT_ACTION = 6;
	public static final int COL_MSG_ACTION = 7;

	public static final String[] SHORT_COLUMN_NAMES = {
			// 0
			"Time",
			// 1
			"Source",
			// 2
			"Threat/Filter",
			// 3
			"Subject/File/URL",
			// 4
			"Receiver/Host",
			// 5
			"Sender",
			// 6
			"Content Action",
			// 7
			"Msg Action" };

	public static final String[] LONG_COLUMN_NAMES = { "Time", "Source",
			"Threat/Policy/Filter", "Subject/File/URL",
			"Receiver/Host/Client", "Sender/Server\nUser/Group",
			"Content Action", "Msg Action" };

	public EventLogModel() {
		// Starts with an empty row vector of initial capacity 25; the headers are set separately
		// just below.
		super(new Vector(25));
		setColumnNames(LONG_COLUMN_NAMES);
	}

	public void setLongColumnNames(boolean longColumnNames) {
		String[] names = longColumnNames ? LONG_COLUMN_NAMES
				: SHORT_COLUMN_NAMES;
		setColumnNames(names);
	}

	public Class getColumnClass(int column) {
		switch (column) {
		// The threat and sender columns report RowDataProvider.DATA_CLASS, and every other column
		// falls back to the base model's class.
		case COL_THREAT:
		case COL_SENDER:
			return RowDataProvider.DATA_CLASS;

		default:
			return super.getColumnClass(column);
		}
	}

	public Object getValueAt(int row, int column) {
		// Each column returns one field of the record at that row. An index outside the eight
		// columns returns an empty string.
		EventRecord record = (EventRecord) rows.get(row);
		switch (column) {

		case COL_TIME:
			return record.eventType;

		case COL_SOURCE:
			return record.category;

		case COL_THREAT:
			return record.threat;

		case COL_SUBJECT:
			return record.user;

		case COL_RECEIVER:
			return record.target;

		case COL_SENDER:
			return record.source;

		case COL_CONTENT_ACTION:
			return record.action;

		case COL_MSG_ACTION:
			return record.detail;

		default:
			return "";
		}
	}

}
