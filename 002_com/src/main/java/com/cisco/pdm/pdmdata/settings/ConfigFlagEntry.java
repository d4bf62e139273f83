package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * A TypedKeyMap that also carries a single enabled flag.
 */
public class ConfigFlagEntry extends SortedCollection {
	
	/**
	 * flag records whether flag is active or not.
	 */
	public boolean enabled = false;
	
	public ConfigFlagEntry() {
		super();
	}

	/**
	 * enabled is not taken from item; it starts false.
	 */
	public ConfigFlagEntry(ConfigObject item) {
		super(item);
	}

}
