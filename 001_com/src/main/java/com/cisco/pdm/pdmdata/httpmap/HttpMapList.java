/*
 * Keyed collection of http-maps, where each map's key is its name via getObjectKey. createHttpMap
 * builds a map for a name and adds it, and removal goes by name.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * Class represents a list of http map.
 */
public class HttpMapList extends KeyedCollection
{
	// Constructors
	public HttpMapList( ConfigObject parent )
	{
		super( parent );
	}
	public HttpMapList()
	{
		this( null );
	}

	public ConfigObject createHttpMap( String key )
	{
		return addHttpMap( new HttpMap( key ) );
	}

	public ConfigObject addHttpMap( com.cisco.pdm.pdmdata.httpmap.HttpMap aElement )
	{
		// A null map is rejected before it reaches add2.
		if ( null == aElement) throw new IllegalArgumentException();
		return add2( aElement );
	}

	public void removeHttpMap( String key )
	{
		remove2( key );
	}
	public void removeHttpMapEntry( com.cisco.pdm.pdmdata.httpmap.HttpMap entry )
	{
		// A null entry is ignored; otherwise the map is removed by its name.
		if ( entry != null )
			removeHttpMap( entry.getObjectKey() );
	}	
}
