/*
 * Holds per-interface EIGRP entries keyed by their object key and emits rows for entries that are
 * new or modified. Removal builds a throwaway entry from the arguments and drops whatever item
 * holds that entry's key.
 */
package com.cisco.pdm.pdmdata.routing;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Vector;

/**
 * Collection of EIGRP interface settings.
 */
public final class EigrpInterfaceManager extends KeyedCollection {
	private static boolean deferred = false;

	public EigrpInterfaceManager(ConfigObject owner) {
		super(owner);
	}

	public EigrpInterfaceManager() {
		super();
	}

	public ConfigObject addEntry(int pid, String interfaceName, String interfaceAddress) {
        return (addEntryObject(new EigrpInterfaceEntry(pid, interfaceName, interfaceAddress)));
	}

	public ConfigObject addEntryObject(EigrpInterfaceEntry nd) {
		if (nd == null) {
			throw new IllegalArgumentException();
		}
		return (addItem(nd));
	}

	public void removeEntry(int pid, String interfaceName, String interfaceAddress) {
		removeEntryObject(new EigrpInterfaceEntry(pid, interfaceName, interfaceAddress));
	}

	public void removeEntryObject(EigrpInterfaceEntry nd) {
		if (nd != null) {
			removeKey(nd.getObjectKey());
		}
	}

	/**
	 * Walks the current keys only; the entry under the same key in original, or null when there is
	 * none, goes to generateInterfaceDelta when it is null or the current entry is modified.
	 */
	public void generateDeltas(EigrpInterfaceManager original, Vector rows) {
		Iterator i = items.keySet().iterator();
		while (i.hasNext()) {
			String next = (String) i.next();
            EigrpInterfaceEntry nd = (EigrpInterfaceEntry) get(next);
			ConfigObject odt = null;
			if (original != null) {
                odt = original.get(next);
			}
			if ((odt == null) || nd.isModified()) {
				nd.generateInterfaceDelta(odt, rows);
			}
		}
	}

	/**
	 * The lookup key comes from an entry built from pid and interface name alone, without an
	 * interface address.
	 */
	public boolean containsEntry(int pid, String interfaceName) {
        return (containsKey(new EigrpInterfaceEntry(pid, interfaceName).getObjectKey()));
	}
    
	public static void setDeferred(boolean value) {
		deferred = value;
	}
}
