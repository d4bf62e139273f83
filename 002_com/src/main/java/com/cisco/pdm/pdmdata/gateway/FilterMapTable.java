/*
 * Keeps filter entries in a keyed collection, keyed by each entry's name; adding, removing,
 * looking up and testing for an entry all go through that name.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class FilterMapTable extends KeyedCollection
{
	/**
	 * Default Constructor
	 */
	public FilterMapTable()
	{
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param	other  The source object.
	 */
	public FilterMapTable(final ConfigObject other)
	{
		super(other);
	}

	public ConfigObject addEntry(final FilterEntry e)
	{
		final ConfigObject rval;

		// The entry is stored under getEntryName(), so a second entry with the same name uses the
		// same key. Whatever putObject returns is passed back unchanged.
		rval = putObject(e.getEntryName(), e);
		return (rval);
	}
	
	public void removeEntry(final FilterEntry e)
	{
		if (e != null)
		{
			removeKey(e.getEntryName());
		}
	}

	public boolean hasEntry(final String entryName)
	{
		return (containsKey(entryName));
	}

	public ConfigObject getEntry(final String entryName)
	{
		return (get(entryName));
	}
}
