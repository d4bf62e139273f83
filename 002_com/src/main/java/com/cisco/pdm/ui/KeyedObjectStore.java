/*
 * Stores configuration objects under a composite key built from a key string and a suffix or type.
 * Each lookup, removal and contains check builds a FailoverCloudRoute from the two strings and
 * uses its object key. lookup uses an empty suffix.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class KeyedObjectStore extends KeyedCollection {

	public KeyedObjectStore(ConfigObject parent) {
		super(parent);
	}

	public KeyedObjectStore() {

	}

	public ConfigObject lookup(String key) {
		return lookupWithSuffix(key, "");
	}

	public ConfigObject lookupWithSuffix(String key, String suf) {
		FailoverCloudRoute fcr = new FailoverCloudRoute(key, suf);
		return getEntry(fcr.getObjectKey());
	}

	public void removeByKey(String key, String suffix) {
		FailoverCloudRoute fcr = new FailoverCloudRoute(key, suffix);
		deleteByObjectKey(fcr);
	}

	public void deleteByObjectKey(FailoverCloudRoute fcr) {
		if (fcr != null) {
			removeKey(fcr.getObjectKey());
		}
	}

	@Override
	public void generateDelta(ConfigObject model, Vector delta) {
		// Delta generation accepts only another KeyedObjectStore as the model, and only when this
		// store is not a backup; any other case throws IllegalArgumentException.
		if (model != null && model instanceof KeyedObjectStore && !isBackup()) {
			KeyedObjectStore t = (KeyedObjectStore) model;
			super.generateDelta(model, delta);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public boolean containsKey(String key, String type) {
		FailoverCloudRoute fcr = new FailoverCloudRoute(key, type);
		return containsKey(fcr.getObjectKey());
	}
}
