/*
 * Table model over the bound SyslogMessage entries, showing ID, level, disabled and, when the
 * firewall reports feature 279 enabled, disabled-in-standby. setFilter rebuilds the visible rows
 * from entries according to a filter code and fires a data change. setRows refuses non-empty rows
 * until entries are bound. Syslog ID 106100 shows "N/A" instead of a level.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model for the syslog ID table.
 */
class SyslogIdTableModel2 extends BoundTableModel {
	
	static final int COLUMN_SYSLOG_ID = 0;
	static final int COLUMN_LEVEL = 1;
	static final int COLUMN_ENABLED = 2;
	static final int COLUMN_STANDBY = 3;
	
	/**
	 * Filter codes accepted by setFilter. As the switch shows, FILTER_ENABLED keeps messages that
	 * are disabled, and FILTER_STANDBY keeps those flagged for standby.
	 */
	static final int FILTER_ALL = 0;
	static final int FILTER_ENABLED = 1;
	static final int FILTER_STANDBY = 2;
	static final int FILTER_CHANGED = 3;
	static final int FILTER_ENABLED_OR_STANDBY = 4;
	static final int FILTER_NON_DEFAULT = 5;
	
	public static final int FIXED_SYSLOG_ID = 106100;
	
	private static final String NOT_APPLICABLE = "N/A";

	private int currentFilter = -1;

	SyslogIdTableModel2() {
		super();
		// The fourth column exists only with this feature; without it the table has three columns.
		if(Firewall.getInstance().isFeatureEnabled(279)){
			setColumnNames("Syslog ID", "Logging Level", "Disabled", "Disabled in Standby");
		} else {
			setColumnNames("Syslog ID", "Logging Level", "Disabled");
		}
	}
	
	@Override
	public void setRows(Vector rows) {
		// Non-empty rows may only be set once the entries are bound.
		if(entries == null && rows.size() > 0) throw new IllegalAccessError("Please use setData method instead!");
		
		this.rows = rows;
	}

	public void setFilter(int filter) {
		if(filter==currentFilter) return;
		
		// FILTER_ALL copies every entry back into the rows in the order entries enumerates them.
		if(filter == FILTER_ALL) {
			setRowsFromEnumeration(entries.elements());
			fireTableDataChanged();
			return;
		}
		
		// The other filters clear the existing rows vector and refill it, which needs entries to
		// be bound.
		rows.clear();
		Enumeration enumeration = entries.elements();
		while(enumeration.hasMoreElements()) {
			SyslogMessage msg = (SyslogMessage) enumeration.nextElement();
			// A code outside 1–5 matches no case, so the rows are left empty.
			switch(filter) {
				case FILTER_ENABLED:
					if(msg.isDisabled()) rows.addElement(msg);
					break;
				case FILTER_STANDBY:
					if(msg.isStandby()) rows.addElement(msg);
					break;
				case FILTER_CHANGED:
					// A message counts as changed when its default level text differs from its
					// current level text.
					if(!msg.getDefaultLogLevel().equals(msg.getCurrentLogLevel())) rows.addElement(msg);
					break;
				case FILTER_ENABLED_OR_STANDBY:
					if((msg.isStandby() || msg.isDisabled())) rows.addElement(msg);						
					break;
				case FILTER_NON_DEFAULT:
					// A message is kept if any one of three things holds: it is disabled, it is
					// flagged for standby, or its level differs from the default.
					if(msg.isDisabled() || msg.isStandby() || !msg.getDefaultLogLevel().equals(msg.getCurrentLogLevel())) rows.addElement(msg);
					break;
			}
		}
		fireTableDataChanged();
	}	

	@Override
	public Object getValueAt(int row, int column) {
		SyslogMessage msg = (SyslogMessage) getRowAt(row);
		switch (column) {
			case COLUMN_SYSLOG_ID:
				return msg.getSyslogId();
			case COLUMN_LEVEL:
				// The ID text is parsed as an int, so a non-numeric ID throws
				// NumberFormatException here.
				if(Integer.parseInt(msg.getSyslogId()) == FIXED_SYSLOG_ID)
					return NOT_APPLICABLE;
				return msg.getCurrentLogLevel();
			case COLUMN_ENABLED:
				// The disabled and standby flags are shown as "Yes" or "No" text.
				return msg.isDisabled()?"Yes":"No";
			case COLUMN_STANDBY:
				return msg.isStandby()?"Yes":"No";	
		}
		return "";
	}
}
