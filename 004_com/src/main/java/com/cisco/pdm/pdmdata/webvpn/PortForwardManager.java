package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Maintains a collection of port-forward lists, keyed by name.
 */
public class PortForwardManager extends TokenComparator {

	public final static String portForwardKey = "port-forward";
	
	public PortForwardManager(ValidatorBase parent)
	{
		super(parent);
	}
	
	/**
	 * Add to the data vector.
	 */
	public ModelElement addEntry(HostEntryList value)
	{
		// A null value is rejected with IllegalArgumentException.
		if (value == null || !(value instanceof HostEntryList))
			throw new IllegalArgumentException();
		return this.add(value);
	}

	/**
	 * Remove a collection from the data vector.
	 * Accepts an object key.
	 */
	public void removeKey(String key)
	{
		remove2(key);
	}
	
	
	/**
	 * Remove a collection from the data vector.
	 */
	public void removeEntry(HostEntryList value)
	{
		if (value != null)
			remove2(value.getObjectKey());
	}
	
	/**
	 * Return true if collection has an object.
	 */
	public boolean hasEntry(HostEntryList value)
	{
		// Requires a non-null value.
		return containsKey(value.getObjectKey());
	}
	
	/**
	 * Return true if collection has an object.
	 */
	public boolean hasKey(String key)
	{
		return containsKey(key);
	}
	
	/**
	 * Add a port-forward entry to the list with the given key,
	 * creating the list if needed.
	 */
	public void setEntryRule(String key, PortForward port)
	{
		// The first entry for a new key creates a list under that name. Later entries for the same
		// key are appended to the existing list.
		if (!containsKey(key)) {
			HostEntryList entry = new HostEntryList(key);
			entry.addEntryWithName(port);
			addEntry(entry);
		} else {
			((HostEntryList)get(key)).addEntryWithName(port);
		}
	}
	
}
