package com.cisco.pdm.appletui;

import com.cisco.pdm.pdmdata.eventmanager.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each Event.TriggerType with the label shown in the events table's Type column.
 */
enum EventType
{

	CRASHINFO(Event.TriggerType.CRASHINFO, "crashinfo"),
	NONE(Event.TriggerType.NONE, "None"),
	SYSLOG(Event.TriggerType.SYSLOG, "Syslog"),
	ABSOLUTE_TIMER(Event.TriggerType.ABSOLUTE_TIMER, "Once-a-day timer"),
	COUNTDOWN_TIMER(Event.TriggerType.COUNTDOWN_TIMER, "One-shot timer"),
	WATCHDOG_TIMER(Event.TriggerType.WATCHDOG_TIMER, "Periodic timer"),
	MEMORY_LOGGING_WRAP(Event.TriggerType.MEMORY_LOGGING_WRAP, "Memory-logging-wrap");

	private final String label;
	private final Event.TriggerType triggerType;

	private static final Map<Event.TriggerType, EventType> lookup
			= new HashMap<Event.TriggerType, EventType>();

	static
	{
		for (EventType entry : EventType.values())
			lookup.put(entry.triggerType, entry);
	}

	EventType(Event.TriggerType triggerType, String label)
	{
		this.label = label;
		this.triggerType = triggerType;
	}

	public Event.TriggerType getTriggerType()
	{
		return triggerType;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * Returns null for an unmapped trigger type. EventsTableModel calls toString on the result, so
	 * every type that can be shown needs a constant here.
	 */
	public static EventType fromTriggerType(Event.TriggerType type)
	{
		return lookup.get(type);
	}

}//EventType
