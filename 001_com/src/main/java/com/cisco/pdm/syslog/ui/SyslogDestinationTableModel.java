/*
 * Table model for e-mail destinations: each LoggingRecipient row shows its address and its
 * severity name, looked up in LoggingConfig.LEVEL_NAMES by the recipient's numeric level.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingRecipient;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SyslogDestinationTableModel extends BoundTableModel {

	private static final String[] columnNames29 = { "Destination E-Mail Address",
			"Syslog Severity" };
	private static final int COLUMN_EMAIL = 0;
	private static final int COLUMN_SEVERITY = 1;

	SyslogDestinationTableModel() {
		super();
		setColumnNames(columnNames29);
		// Only the severity column is given an explicit string class; the address column keeps
		// whatever class the base model assigns.
		setColumnClass(COLUMN_SEVERITY, stringColumnClass);
	}

	@Override
	public Object getValueAt(int row, int column) {
		LoggingRecipient dest = (LoggingRecipient) getRowAt(row);
		switch (column) {
		case COLUMN_EMAIL:
			return dest.getAddress();
		case COLUMN_SEVERITY:
			// The level indexes LEVEL_NAMES directly, so it must be within the array's bounds.
			return LoggingConfig.LEVEL_NAMES[dest.getLevel()];
		}
		return "";
	}
}
