/*
 * Collection of RADIUS host keys for a policy map, filed under each key's object key, the host
 * address string, so lookups and removals take that string. A null key passed to removeHostKey is
 * ignored.
 */
package com.cisco.pdm.pdmdata.radius;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Class model collection of host keys for Radius Servers
 */
public class HostRegistry extends KeyedCollection {
	public HostRegistry() {
	}

	public HostRegistry(ConfigObject owner) {
		super(owner);
	}
	
	public ConfigObject addHostKey(HostKey key) {
		return putEntry(key.getObjectKey(), key);
	}
	
	public void removeHostKey(HostKey key) {
		if (key!=null)
			removeEntry(key.getObjectKey());
	}
	
	public boolean containsHostKey(String objectKey) {
		return containsKey(objectKey);
	}

	public ConfigObject findHostKey(String objectKey) {
		return getEntry(objectKey);
	}
}
