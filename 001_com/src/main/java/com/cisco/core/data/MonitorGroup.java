/*
 * Holds a named, ordered list of Channel items plus a description and fixed default labels, and
 * reads or clears every channel's buffer in one call.
 */
package com.cisco.core.data;

import java.util.Vector;

public class MonitorGroup
{
private String name;
private Vector items;
private String [] defaultLabels = {"Real-time, data every 10 sec"};
private String description = "";

public MonitorGroup(String iname)
{
	name = iname;
	items = new Vector();
}

public Vector getItems()
{
	return items;
}
/**
 * Returns the channels' own buffer objects, not copies, in item order; each item must be a Channel
 * or the cast throws ClassCastException.
 */
public Vector [] getChannelData()
{
	int count = items.size();
	Vector [] data = new Vector[items.size()];
	for(int i=0; i < count; i++)
	{
		data[i] = ((Channel)items.get(i)).getBuffer();
	}
	return data;
}
public void clearData()
{
	// Empties each buffer in place, so arrays returned earlier by getChannelData see the cleared
	// contents.
	for(int i=0; i < items.size(); i++)
	{
		((Channel)items.get(i)).getBuffer().clear();
	}
}
public String getName()
{
	return name;
}
public Channel findChannel(String name)
{
	for(int i=0; i < items.size(); i++)
	{
		Channel c = (Channel)items.get(i);
		if(c.getName().equals(name))
		{
			return c;
		}
	}
	return null;	
}
public String [] getDefaultLabels()
{
	return defaultLabels;
}

public void setDescription(String d)
{
	description = d;
}
public String getDescription()
{
	return description;
}
}
