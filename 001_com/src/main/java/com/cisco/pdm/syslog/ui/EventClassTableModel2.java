/*
 * Two-column table model that shows each LoggingListEntry row as its class name and its severity
 * name. The name is looked up in LoggingConfig.LEVEL_NAMES using the entry's numeric level.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingListEntry;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Table model for event classes.
 */
class EventClassTableModel2 extends BoundTableModel {

   	private static final int COLUMN_EVENT_CLASS = 0;
	private static final int COLUMN_SEVERITY = 1;
	
	EventClassTableModel2() {
		super();
		setColumnNames("Event Class", "Severity");
		setColumnClasses(stringColumnClass, stringColumnClass);
	}

	@Override
	public Object getValueAt(int row, int column) {
		LoggingListEntry msg = (LoggingListEntry) getRowAt(row);
		switch (column) {
			case COLUMN_EVENT_CLASS:
				return msg.getClassName();
			case COLUMN_SEVERITY:
				// The level is used directly as an array index, so it must lie within LEVEL_NAMES;
				// a level outside that range throws ArrayIndexOutOfBoundsException.
				return LoggingConfig.LEVEL_NAMES[msg.getLevel()];
		}
		// Any column other than 0 or 1 yields an empty string.
		return "";
	}
	
	
}
