/*
 * Table model that lists event classes with their severity names and is backed directly by the
 * Hashtable inside a LoggingSettings object. setData must be called before rows are read or
 * edited. The row list holds only class names; each insert, replace or remove updates the map
 * first and then the row list, so the two stay in step.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingSettings;

import java.util.Hashtable;

class EventClassTableModel3 extends VectorTableModel
{
	private static final int	EVENT_CLASS_COLUMN	= 0;
	private static final int	SEVERITY_COLUMN		= 1;

	/**
	 * Shared with the caller, so edits made through this model change the settings object passed
	 * to setData.
	 */
	private LoggingSettings severityMap;

	EventClassTableModel3()
	{
		setColumnNames(new String[] { "Event Class", "Severity" });
	}

	void setData(LoggingSettings map)
	{
		severityMap = map;
		// Rows follow the hashtable's key enumeration order, which is not sorted.
		super.setRowsFromEnumeration(map.getOptions().keys());
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		String className = (String)getRowAt(row);
		switch (column)
		{
			case EVENT_CLASS_COLUMN:
				return className;
			case SEVERITY_COLUMN:
				Hashtable options = severityMap.getOptions();
				// The severity is an index into LoggingConfig.LEVEL_NAMES; a stored 3, for
				// example, shows LEVEL_NAMES[3].
				Integer severity = (Integer)options.get(className);
				return LoggingConfig.LEVEL_NAMES[severity.intValue()];
		}
		return "";
	}

	@Override
	public void removeRow(int row)
	{
		String className = (String)getRowAt(row);
		severityMap.getOptions().remove(className);
		super.removeRow(row);
	}

	@Override
	public void insertRow(int row, Object o)
	{
		SyslogEntry entry = (SyslogEntry)o;

		severityMap.getOptions().put(entry.name,
				new Integer(entry.severity));

		super.insertRow(row, entry.name);
	}

	@Override
	public void setRow(int row, Object o)
	{
		SyslogEntry entry = (SyslogEntry)o;

		// The old key is removed before the new one is put, so a renamed class leaves no stale
		// entry, and an unchanged name is simply put back.
		severityMap.getOptions().remove(getRowAt(row));

		severityMap.getOptions().put(entry.name,
				new Integer(entry.severity));

		super.setRow(row, entry.name);
	}
}
