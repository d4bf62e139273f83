/*
 * toString returns the display label, so the enum constant itself can be shown as text, as
 * EventsTableModel does for its Type column. fromTriggerType is a reverse lookup through a map
 * filled once when the class initializes, and it returns null for any trigger type without a
 * constant here.
 */
package com.cisco.pdm.appletui;

import com.cisco.pdm.pdmdata.eventmanager.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each Event.EventType with the label shown in the events table's Type column.
 */
enum EventType
{

	CRASHINFO(Event.EventType.CRASHINFO, "crashinfo"),
	NONE(Event.EventType.NONE, "None"),
	SYSLOG(Event.EventType.SYSLOG, "Syslog"),
	ABSOLUTE_TIMER(Event.EventType.ABSOLUTE_TIMER, "Once-a-day timer"),
	COUNTDOWN_TIMER(Event.EventType.COUNTDOWN_TIMER, "One-shot timer"),
	WATCHDOG_TIMER(Event.EventType.WATCHDOG_TIMER, "Periodic timer"),
	MEMORY_LOGGING_WRAP(Event.EventType.MEMORY_LOGGING_WRAP, "Memory-logging-wrap");

	private final String label;
	private final Event.EventType triggerType;

	private static final Map<Event.EventType, EventType> lookup
			= new HashMap<Event.EventType, EventType>();

	static
	{
		// Runs after all constants exist. If two constants shared a trigger type, the later one
		// would replace the earlier in the map.
		for (EventType entry : EventType.values())
			lookup.put(entry.triggerType, entry);
	}

	EventType(Event.EventType triggerType, String label)
	{
		this.label = label;
		this.triggerType = triggerType;
	}

	public Event.EventType getTriggerType()
	{
		return triggerType;
	}

	@Override
	public String toString()
	{
		return label;
	}

	public static EventType fromTriggerType(Event.EventType type)
	{
		return lookup.get(type);
	}

}//EventType
