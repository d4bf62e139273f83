/*
 * Holds SgtMapping entries in a LinkedHashMap, so iteration follows insertion order, and passes
 * every lookup, containment and removal key through SgtMapping.normalize first. Callers can
 * therefore use any key form that normalizes the same way.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddressPoolMap extends KeyedCollection<SgtMapping>
{
	public AddressPoolMap(ConfigObject parent)
	{
		super(parent);
	}

	public AddressPoolMap(ConfigObject parent, AddressPoolMap original)
	{
		super(parent, original);
	}

	@Override
	public boolean containsKey(String key)
	{
		return super.containsKey(SgtMapping.normalize(key));
	}

	@Override
	protected Map<String, SgtMapping> createMap()
	{
		return new LinkedHashMap<>();
	}

	@Override
	public SgtMapping get3(String key)
	{
		return super.get3(SgtMapping.normalize(key));
	}

	@Override
	public SgtMapping add2(SgtMapping mapping)
	{
		return super.add2(mapping);
	}

	@Override
	public SgtMapping remove2(String key)
	{
		return super.remove2(SgtMapping.normalize(key));
	}

	/**
	 * Builds the mapping from the address and the tag number and stores it through add2, whose key
	 * comes from the mapping itself and not from a caller string.
	 */
	public void addEntry(IpAddress addr, int sgt)
	{
		add2(new SgtMapping(addr,sgt));
	}

	public boolean containsName(String nameIf)
	{
		return containsKey(nameIf);
	}
}
