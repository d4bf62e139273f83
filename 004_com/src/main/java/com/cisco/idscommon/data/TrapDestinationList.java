/*
 * Keeps the trap destinations as a sorted container and rebuilds them from the trap-destinations
 * map of the notification component's working configuration. Each map entry becomes a
 * TrapDestination that is given the entry's xPath and then parsed.
 */
package com.cisco.idscommon.data;

import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Enumeration;
import java.util.Iterator;

public class TrapDestinationList extends SortedObjectContainer 
{
	public TrapDestinationList(IDSObject parent)
	{
		super(parent);
	}

	protected boolean isOrdered(Object o1, Object o2)
	{
		// Keys are compared as strings, so equal keys count as ordered and "10" sorts before "9".
		return ((String)o1).compareTo((String)o2) <=0;
	}
	public void updateReferences() 
	{
		super.updateReferences();
		Enumeration enumeration = children.elements();
		while(enumeration.hasMoreElements())
		{
			IDSObject object = (IDSObject)enumeration.nextElement();
			object.updateReferences();
		}
	}
	
	public void parse() throws Exception
	{
		// Clearing first means a repeated parse() replaces the destinations instead of adding
		// duplicates.
		clear();
		MapData mapData = (MapData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot().findItem("trap-destinations");
		Iterator iterator = mapData.iterator2();
		while(iterator.hasNext())
		{
			MapData.MapEntry mapEntry = (MapData.MapEntry)iterator.next();
			TrapDestination trapDestination = new TrapDestination(this);
			// The xPath must be set before parse(), because TrapDestination.parse() looks up its
			// map entry by that path.
			trapDestination.setXPath(mapEntry.getXPath());
			trapDestination.parse();
			addObject(trapDestination);
		}
	}
}
