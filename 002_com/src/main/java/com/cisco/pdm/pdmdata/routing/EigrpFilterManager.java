/*
 * Keeps EIGRP filter entries in a keyed collection and turns new or modified ones into command
 * rows. Entries are added and removed by their object key, and generateDeltas pairs each current
 * entry with the entry stored under the same key in an optional original collection.
 */
package com.cisco.pdm.pdmdata.routing;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Vector;

public final class EigrpFilterManager extends KeyedCollection {

	private static boolean deferred = false;

	public EigrpFilterManager(ConfigObject owner) {
		super(owner);
	}

	public EigrpFilterManager() {
		super();
	}


	public ConfigObject addEntry(int pid, String aceName, String interfaceName, String interfaceAddress, String neighbor) {
		return (addEntryObject(new EigrpFilterEntry(pid, aceName, interfaceName, interfaceAddress, neighbor)));
	}

	public ConfigObject addEntryObject(EigrpFilterEntry nd) {
		// A null entry is rejected here, while removeEntryObject ignores null.
		if (nd == null) {
			throw new IllegalArgumentException();
		}
		return (addItem(nd));
	}

	public void removeEntry(int pid, String aceName, String interfaceName, String interfaceAddress) {
		removeEntryObject(new EigrpFilterEntry(pid, aceName, interfaceName, interfaceAddress, pid+""));
	}

	public void removeEntryObject(EigrpFilterEntry nd) {
		if (nd != null) {
			removeKey(nd.getObjectKey());
		}
	}

	public void generateDeltas(EigrpFilterManager original, Vector rows) {
		Iterator i = items.keySet().iterator();
		while (i.hasNext()) {
			String next = (String) i.next();
            EigrpFilterEntry nd = (EigrpFilterEntry) get(next);
			ConfigObject odt = null;
			if (original != null) {
				odt = original.get(next);
			}
			// Only entries with no original counterpart (no original collection or no matching
			// key) or marked modified reach generateFilterDelta, which receives the matching
			// original or null.
			if ((odt == null) || nd.isModified()) {
				nd.generateFilterDelta(odt, rows);
			}
		}
	}

	public boolean containsEntry(int pid, String aceName, String interfaceName, String interfaceAddress) {
		return (containsKey(EigrpFilterEntry.buildKey(pid+"", aceName, interfaceName, interfaceAddress)));
	}
    
	public static void setDeferred(boolean value) {
		deferred = value;
	}
}
