package com.cisco.pdm.pdmdata.bfd;

import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Map;
import java.util.TreeMap;

/**
 * A set of bfd interface objects.
 * 
 *
 */
public class BfdInterfaces extends SortedCollection<BfdInterface> {
	/**
	 * Base constructor for Bfd Interfaces Object
	 * @param own Owner Object of this object
	 */
	public BfdInterfaces(BfdConfig own) {
		super(own);
	}
	
	/**
	 * Copy constructor; copies the entries of the given object under the new owner
	 * @param own Owning Object
	 * @param obj Object to clone data from
	 */
	public BfdInterfaces(BfdConfig own, BfdInterfaces obj) {
		super(own, obj);
	}
	
	/**
	 * Returns the owner of the BFD interfaces
	 * @return Owning BfdConfig object
	 */
	@Override
	public BfdConfig getOwner() {
		return (BfdConfig) super.getOwner();
	}

	@Override
	protected Map<String, BfdInterface> createMap() {
		// Interfaces are kept sorted by name, which is their object key.
		return new TreeMap<String, BfdInterface>();
	}
	
	/**
	 * Returns owning Bfd Object
	 */
	public BfdConfig getBfdConfig() {
		return getOwner();
	}

	/**
	 * Adds a BFDInterface Object to the map
	 * @param iface Interface to add
	 */
	public void addInterface(BfdInterface iface) {
		addObject(iface);
	}

	/**
	 * Returns or creates a BFD Interface 
	 * @param name Unique ID for the bfd interface object
	 * @return Interface entry
	 */
	public BfdInterface getOrCreateInterface(String name) {
		// A null name returns null without creating anything. Otherwise the entry keyed by this
		// name is returned, or a new one is created and added.
		BfdInterface iface = null;
		if(name != null)
		{
			iface = get(name);
			if(null != iface)
				return iface;
			else
			{
				iface = new BfdInterface(name);
				addObject(iface);
			}
		}
		return iface;
	}
}
