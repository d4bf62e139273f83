package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 *
 * Collection of SLA monitor entries indexed by their ids
 */

public class EntryCollection extends KeyedCollection<KeyEntry> {

	/**
	 * Constructor
	 *
	 * @param parent - the parent to set for this object.
	 */
	public EntryCollection(ConfigObject parent) {
		super(parent);
	}

	/**
	 * Adds an entry
	 *
	 * @param entry is the entry
	 */
	public KeyEntry addEntry(KeyEntry entry) {
		return super.addEntry(entry);
	}

	/**
	 * Puts an entry under the given key
	 *
	 * @param routeName is the key
	 * @param entry is the entry
	 */
	public KeyEntry putEntry(String routeName, KeyEntry entry) {
		return super.putEntry(routeName, entry);
	}

	/**
	 * Gets an entry
	 *
	 * @param routeName is the key
	 * @return entry
	 */
	public KeyEntry getEntry(String routeName) {
		return get(routeName);
	}

	/**
	 * Gets next id in the collection
	 *
	 * @return id
	 */
	public long nextId() {

		// One more than the highest id present, and never below 1; e.g. ids 2 and 7 give 8, and an
		// empty collection gives 1.
		long id = 1;

		for (KeyEntry entry : getObjects()) {

			if (entry.getSlaId() >= id) {
				id = entry.getSlaId() + 1;
			}
		}
		return id;

	}

	/**
	 * Creates or updates the entry with the given id.
	 *
	 * @return true if update was performed real change
	 */
	public boolean updateEntry(long theId, String trackedIp, String interfaceVal, KeyEntry base) {

		KeyEntry entry = null;
		String key = Long.toString(theId);
		// An entry already stored under this id is reused, so it keeps its earlier state unless
		// base overwrites it.
		if ((entry = getEntry(key)) == null) {
			entry = new KeyEntry(this);
		}
		if (null != base) {
			// base is copied first so that the id, tracked IP and interface passed in always win.
			entry.copyFrom(base);
		}
		entry.setSlaId(theId);
		entry.setTrackedIp(trackedIp);
		entry.setTargetInterface(interfaceVal);
		putEntry(key, entry);
		// This is the entry's modified flag, which may already have been set before this call.
		return entry.isModified();
	}

}
