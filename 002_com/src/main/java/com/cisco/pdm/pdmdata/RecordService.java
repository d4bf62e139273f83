/*
 * Keyed collection of IpLocalPool objects with create and name lookup; save removes the pool and
 * then adds it back.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class RecordService extends KeyedCollection<IpLocalPool> {
	public RecordService() {
	}

	public RecordService(ConfigObject parent) {
		super(parent);
	}

	public IpLocalPool create(IpLocalPool pool) {
		return addObject(pool);
	}

	public void save(IpLocalPool pool) {
		removeObject(pool);
		addObject(pool);
	}

	public IpLocalPool findByName(String name) {
		return get(name);
	}
}
