package com.cisco.pdm.pdmdata.bfd;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Map;
import java.util.TreeMap;

/**
 * A set of bfd map objects
 *
 */
public class BfdMaps extends KeyedCollection<BfdMap> {

	/**
	 * Base constructor of the Bfd Maps class
	 **/
	public BfdMaps(BfdConfig own) {
		super(own);
	}

	/**
	 * Copy constructor; copies the entries of the given maps under the new owner
	 **/
	public BfdMaps(BfdConfig own, BfdMaps obj) {
		super(own, obj);
	}

	/**
	 * Returns the object that owns the BFD Maps 
	 **/
	@Override
	public BfdConfig getOwner() {
		return (BfdConfig) super.getOwner();
	}

	/**
	 * Returns the object that owns the BFD Maps 
	 **/
	public BfdConfig getBfdConfig() {
		return getOwner();
	}

	@Override
	protected Map<String, BfdMap> createMap() {
		// A TreeMap keeps entries sorted by key. Keys start with 4 or 6, so ipv4 maps sort before
		// ipv6 maps.
		return new TreeMap<String, BfdMap>();
	}
	
	/**
	 * Add a BfdMap Object to the map
	 * @param map Bfd Map to add
	 */
	public void addMap(BfdMap map) {
		addObject(map);
	}

}
