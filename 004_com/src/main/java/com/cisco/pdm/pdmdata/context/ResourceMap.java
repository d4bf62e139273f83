/*
 * Map-like collection that SystemConf uses to hold its ResourceClass objects by object key, and to
 * diff them against the saved copy.
 */
package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Collection of resource class objects
 */
class ResourceMap extends TokenComparator {

	/**
	 * Constructor
	 */
	public ResourceMap() {
		super();
	}

	/**
	 * Constructor
	 */
	public ResourceMap(ValidatorBase parent) {
		// SystemConf passes itself as parent here; when SystemConf is cloned, the cloned map is
		// re-pointed at the clone with setParent2.
		super(parent);
	}
}
