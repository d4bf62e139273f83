package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class RecordService extends ModelContainer<IpLocalPool> {
	public RecordService() {
	}

	public RecordService(AbstractDMObject parent) {
		super(parent);
	}

	public IpLocalPool create(IpLocalPool pool) {
		return add3(pool);
	}

	public void save(IpLocalPool pool) {
		removeItem(pool);
	}

	public IpLocalPool findByName(String name) {
		return get(name);
	}
}
