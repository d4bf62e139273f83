package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.settings.LoggingListEntry;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/** An (config) RPC software object which maintains the status of a
  * given logging list. It contains list entries as well as logging list
  * filter information.
  */

public class LoggingList2 extends ValidatorBase
{
	/** the name of the logging list */
	private String listName;

	/** the list entries */
	private HashCollection targets;

	/** the filters for the list */
	private HashCollection filters;

	/** constructor */
	public LoggingList2(String listName)
	{
		// Both collections are created with this list as parent, so changes inside them report
		// here.
		this.listName = listName;

		targets = new HashCollection(this);
		filters = new HashCollection(this);
	}

	/////////////// set/get //////////////////////
	public void setListName(String listName)
	{
		// Every target and filter is renamed to keep its list name in step; no propagateModified
		// is called here.
		this.listName = listName;

		LoggingListEntry e = null;

		// update target list names
		for (Enumeration it = targets.valueEnumerator(); it.hasMoreElements();)
		{
			e = (LoggingListEntry)it.nextElement();
			e.setListName(this.listName);
		}

		// update filter list names
		LoggingList list = null;
		for (Enumeration it = filters.valueEnumerator(); it.hasMoreElements();)
		{
			list = (LoggingList)it.nextElement();
			list.setName(this.listName);
		}
	}

	public String getListName() { return listName; }
	public HashCollection getTargets()	{ return targets; }
	public HashCollection getFilters()	{ return filters; }

	public boolean isEmpty()
	{
		return (targets.isEmpty() && filters.isEmpty());
	}

	/**	Reset modification status to false */

	public void resetModified()
	{
		// Clears the flag on both collections too, so no child stays marked modified.
		super.resetModified();
		targets.resetModified();
		filters.resetModified();
	}

	/////////// object interface overrides ////////////////////
	public boolean equals(Object obj)
	{
		if ((obj == null) || (!(obj instanceof LoggingList2)))
		{
			return false;
		}

		LoggingList2 that = (LoggingList2)obj;

		if (!listName.equals(that.listName))
		{
			return false;
		}
		if (!equalsNullSafe(this.targets,that.targets))
		{
			return false;
		}
		if (!equalsNullSafe(this.filters,that.filters))
		{
			return false;
		}
		return true;
	}

	public Object clone()
	{
		// The cloned collections are reparented to the copy, so their changes report to the clone
		// and not the original.
		LoggingList2 list = (LoggingList2)super.clone();

		list.targets = (HashCollection)targets.clone();
		list.targets.setParent2(list);

		list.filters = (HashCollection)filters.clone();
		list.filters.setParent2(list);

		return list;
	}

	/**	Command logic for removed object. */

	public void collectChanges(Vector v)
	{
		// One command removes the whole list; targets and filters get no separate removals.
		addNewMessage(v, "no logging list " + listName);
	}

	/**	Command logic for added object. */

	public void diffAgainst(ValidatorBase obj, Vector v)
	{
		// check validator type
		if (obj != null && !(obj instanceof LoggingList2))
		{
			throw new IllegalArgumentException();
		}

		// Check the entries,  filters changes
		targets.diffAgainst((obj == null) ? null : ((LoggingList2)obj).targets, v);
		// Filters are diffed after targets, so target commands come first; a null base makes every
		// target and filter count as new.
		filters.diffAgainst((obj == null) ? null : ((LoggingList2)obj).filters, v);
	}
}
