/*
 * Carries an event class name and severity into EventClassTableModel3 edits.
 */
package com.cisco.pdm.syslog.ui;

class SyslogEntry
{
	String	name;
	int	severity;

	SyslogEntry(String name, int severity)
	{
		this.name = name;
		this.severity = severity;
	}
}
