/*
 * Holds an applet's events in a SortedCollection owned by that Applet2; createEvent makes an event
 * of the given type with unset fields, adds it through add2 and returns it for the caller to fill
 * in.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.model.SiteMacEditor;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public final
class EventList
	extends SortedCollection<Event>
	implements SiteMacEditor
{
	EventList(final Applet2 applet)
	{
		super(applet);
	}

	EventList(
		final Applet2 applet,
		final EventList other
	)
	{
		super(
			applet,
			other
		);
	}

	public Applet2
	getOwner()
	{
		return ((Applet2)(super.getOwner()));
	}

	public Applet2
	getApplet()
	{
		return (getOwner());
	}

	public Event
	createEvent(final Event.EventType type)
	{
		final Event newEvent=new Event(type);

		add2(newEvent);

		return (newEvent);
	}
}
