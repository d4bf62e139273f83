/*
 * A keyed collection of maps indexed by each map's object key, with add, remove, lookup and
 * membership helpers. removeMap ignores null, while getMap and containsMap take the map name as
 * the key.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class MapContainer extends KeyedCollection
{
	public MapContainer()
	{
	}
	public MapContainer(ConfigObject owner)
	{
		super(owner);
	}

	public ConfigObject addMap(TcpMap map)
	{
		return put2(map.getObjectKey(),map);
	}

	public void removeMap(TcpMap map)
	{
		if (map != null)
			remove2(map.getObjectKey());
	}

	public boolean containsMap(String mapName)
	{
		return containsKey(mapName);
	}

	public ConfigObject getMap(String mapName)
	{
		return get3(mapName);
	}
}
