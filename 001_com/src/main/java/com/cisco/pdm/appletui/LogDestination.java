/*
 * Pairs each output destination with the text shown in the output type combo, whose entries are
 * these constants. fromLogType is the reverse lookup used when loading saved settings, and it
 * returns null for a destination with no constant.
 */
package com.cisco.pdm.appletui;

import com.cisco.pdm.pdmdata.eventmanager.Output.Destination;

import java.util.HashMap;
import java.util.Map;

enum LogDestination
{

	NONE(Destination.NONE, "None"),
	CONSOLE(Destination.CONSOLE, "Console"),
	FILE(Destination.FILE, "File");

	private final String label;
	private final Destination logType;

	private static final Map<Destination, LogDestination> lookup
			= new HashMap<Destination, LogDestination>();

	static
	{
		// Filled once at class initialization from every constant.
		for (LogDestination entry : LogDestination.values())
			lookup.put(entry.logType, entry);
	}

	LogDestination(Destination logType, String label)
	{
		this.label = label;
		this.logType = logType;
	}

	public Destination getLogType()
	{
		return logType;
	}

	@Override
	public String toString()
	{
		return label;
	}

	public static LogDestination fromLogType(Destination type)
	{
		return lookup.get(type);
	}

}
