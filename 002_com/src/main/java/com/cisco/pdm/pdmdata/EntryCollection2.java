/*
 * Keeps ServiceChainSelector entries in insertion order and passes string keys through
 * ServiceChainSelector.normalizeKey before lookup, containment tests and removal, so variant
 * spellings of a key reach the same entry.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntryCollection2 extends KeyedCollection<ServiceChainSelector>
{
	public EntryCollection2(ConfigObject parent)
	{
		super(parent);
	}
	
	public EntryCollection2(ConfigObject parent, EntryCollection2 other)
	{
		super(parent, other);
	}

	@Override
	public boolean containsKey(String key)
	{
		return super.containsKey(ServiceChainSelector.normalizeKey(key));
	}

	@Override
	protected Map<String, ServiceChainSelector> createMap()
	{
		// A LinkedHashMap keeps entries in the order they were added.
		return new LinkedHashMap<String, ServiceChainSelector>();
	}

	@Override
	public ServiceChainSelector get(String key)
	{
		return super.get(ServiceChainSelector.normalizeKey(key));
	}
	
	@Override
	public ServiceChainSelector addObject(ServiceChainSelector object)
	{
		// Routes generic additions through addEntry.
		return super.addEntry(object);
	}

	@Override
	public ServiceChainSelector removeKey(String key)
	{
		return super.removeKey(ServiceChainSelector.normalizeKey(key));
	}
	
	/**
	 * Builds a selector from the index, policy id and enabled flag, then adds it.
	 */
	public void addEntry(int index, long policyId, boolean enabled)
	{
		addEntry(new ServiceChainSelector(index, policyId, enabled));
	}

	public boolean containsEntry(String key)
	{
		return containsKey(key);
	}
}
