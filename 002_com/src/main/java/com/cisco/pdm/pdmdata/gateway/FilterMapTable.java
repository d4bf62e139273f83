package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class FilterMapTable extends ModelContainer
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
	public FilterMapTable(final AbstractDMObject other)
	{
		super(other);
	}

	public AbstractDMObject addEntry(final FilterEntry e)
	{
		final AbstractDMObject rval;

		// e must not be null. Its entry name is the key later used by removeEntry, hasEntry and
		// getEntry.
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

	public AbstractDMObject getEntry(final String entryName)
	{
		return (get(entryName));
	}
}
