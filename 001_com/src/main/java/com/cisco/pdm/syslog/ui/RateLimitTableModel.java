/*
 * Table model with four text columns that shows each RateLimit row's ID, logging level, message
 * count and interval.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.config.RateLimit;

/**
 * Table model for syslog rate limits.
 */
class RateLimitTableModel extends VectorTableModel {

   	static final int COLUMN_SYSLOG_ID = 0;
   	static final int COLUMN_LEVEL = 1;
   	static final int COLUMN_MESSAGE_COUNT = 2;
	static final int COLUMN_INTERVAL = 3;
	
	RateLimitTableModel() {
		super();
		setColumnNames("Syslog ID", "Logging Level", "No. of Messages", "Interval (Seconds)");
		setColumnClasses(textColumnClass, textColumnClass, textColumnClass, textColumnClass);
	}

	@Override
	public Object getValueAt(int row, int column) {
		RateLimit limit = (RateLimit) getRowAt(row);
		switch (column) {
			case COLUMN_SYSLOG_ID:
				return limit.getId();
			case COLUMN_LEVEL:
				return limit.getLevelValue();
			case COLUMN_MESSAGE_COUNT:
				return limit.getRate();
			case COLUMN_INTERVAL:
				// A null interval is shown as an empty cell, so the table never renders "null".
				String time =   limit.getTime();
				return time==null ? "" : time;
		}
		// Column indexes outside 0–3 give an empty string.
		return "";
	}

}
