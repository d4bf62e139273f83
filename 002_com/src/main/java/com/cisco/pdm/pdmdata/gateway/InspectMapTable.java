/*
 * Sorted collection of MgcpMap entries, keyed by each map's object key, with add, remove and
 * lookup helpers; delta generation is left to the parent class.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

public class InspectMapTable extends SortedCollection
{
	/**
	 * Default Constructor
	 */
	public InspectMapTable()
	{
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param	other  The source object.
	 */
	public InspectMapTable(final ConfigObject other)
	{
		super(other);
	}

	public ConfigObject addEntry(final MgcpMap e)
	{
		final ConfigObject rval;

		// Null is rejected here, while removeEntry simply ignores null.
		if (e == null)
		{
			throw new IllegalArgumentException();
		}
		rval = addObject(e);
		return (rval);
	}
	public void removeEntry(final MgcpMap e)
	{
		if (e != null)
		{
			removeKey(e.getObjectKey());
		}
	}

	public boolean hasEntry(final String name)
	{
		// Presence is tested as a non-null lookup result.
		return (get(name) != null);
	}
	   public void removeEntryByKey(String key)
	   {
	        this.removeKey(key);
	   }
	   
	   @Override
	   public void generateDelta(ConfigObject other,Vector lines )
	   {
	    super.generateDelta(other, lines);
		   
	   }

}
