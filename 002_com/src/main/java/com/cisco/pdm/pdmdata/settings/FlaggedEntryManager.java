package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.config.ArpInspection;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Maintains a list of ArpInspectionConfig entries
 */
public final class FlaggedEntryManager extends KeyedCollection {

	/**
	 * Constructs a container with an owner
	 * 
	 * @param owner The owner
	 */
	public FlaggedEntryManager(ConfigObject owner) {
		super(owner);
	}
	
	/**
	 * Constructs a container not a child of anything
	 */
	public FlaggedEntryManager() {
		super();
	}
	
	/**
	 * Creates an entry with the given flags and adds it to the list
	 * 
	 * @param entryName name of the entry
	 * @param db enabled flag
	 * @param flood flood flag
	 * @return result of adding the entry
	 */
	public ConfigObject addFlagged(String entryName, boolean db, boolean flood) {
		// Flags are set before insertion, so the entry goes into the container fully configured.
		ArpInspection arp = new ArpInspection(entryName);
		arp.setEnabled(db) ;
		arp.setFlood(flood);
		return addObject(arp);
	}
	
	/**
	 * Adds an entry to the list
	 * 
	 * @param entry The entry
	 * @return result of adding the entry
	 */
	public ConfigObject add(ArpInspection entry) {
		// Only ArpInspectionConfig entries can be added through this typed entry point.
		return addObject(entry);
	}
	
	/**
	 * Creates and adds an entry to the list.
	 * 
	 * @param ifname name of the entry
	 * @return the new entry
	 */
	public ArpInspection createAndAdd (String ifname) { 
		ArpInspection arpic = new ArpInspection(ifname);
		// The result of add is dropped; the caller gets the created entry itself.
		add (arpic);
		return arpic;
	}
	

	/** 
	 * Does the map contain the required entry
	 * @param name name of the entry
	 * @param enabled enabled flag
	 * @param flood flood flag
	 * @return true if an entry with the same key exists
	 */
	public boolean containsFlagged(String name, boolean enabled, boolean flood) {
		// The flags are set on a probe entry, but only its key is looked up; the stored entry is
		// not compared for full equality.
		ArpInspection arpic = new ArpInspection(name);
		arpic.setEnabled(enabled);
		arpic.setFlood(flood);
		
		String key = arpic.getObjectKey();
		return this.containsKey(key);
	}	
}
