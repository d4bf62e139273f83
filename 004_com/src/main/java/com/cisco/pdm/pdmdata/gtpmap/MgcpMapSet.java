/*
 * Stores GtpMap entries in a HashCollection under each entry's name, so lookups, checks and
 * removals all go by that name; removeEntry ignores a null entry.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class MgcpMapSet extends HashCollection {
	public MgcpMapSet() {
	}

	public MgcpMapSet(ValidatorBase parent) {
		super(parent);
	}

	public ModelElement addEntry(GtpMap mapEntry) {
		return put(mapEntry.getName(), mapEntry);
	}

	public void removeEntry(GtpMap mapEntry) {
		if (mapEntry != null) {
			remove2(mapEntry.getName());
		}
	}

	public boolean hasEntry(String entryName) {
		return containsKey(entryName);
	}

	public ValidatorBase getEntry(String entryName) {
		return (ValidatorBase) (get(entryName));
	}
}
