/*
 * Keeps EIGRP network entries (EigrpDefaultInfo) in a keyed collection and builds add commands for
 * new or changed ones. Creation, removal and the contains check all go through throwaway
 * EigrpDefaultInfo objects, whose getObjectKey is the collection key, so lookups depend on that
 * key alone.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public final class NetworkManager extends KeyedCollection {
	private static boolean debugEnabled = false;

	public NetworkManager(ConfigObject ownger) {
		super(ownger);
	}

	public NetworkManager() {
	}

	public ConfigObject createNetwork(int processId, String ip, String mask) {
		return addNetworkEntry(new EigrpDefaultInfo(processId, ip, mask));
	}

	public ConfigObject addNetworkEntry(EigrpDefaultInfo entry) {
		if (entry == null)
			throw new IllegalArgumentException();
		return addObject(entry);
	}

	public void removeNetwork(int processId, String ip, String mask) {
		removeNetworkEntry(new EigrpDefaultInfo(processId, ip, mask));
	}

	public void removeNetworkEntry(EigrpDefaultInfo entry) {
		if (entry != null) {
			removeEntry(entry.getObjectKey());
		}
	}

	public void generateChanges(NetworkManager old, Vector d) {
		Set keys = entries.keySet();
		EigrpDefaultInfo e = null;
		ConfigObject other = null;

		// Only entries held here are visited, so keys found only in old yield no lines. An entry
		// present in old and not modified is skipped; any other gets generateAdd with its old
		// counterpart, or null when it is new.
		for (Iterator i = keys.iterator(); i.hasNext();) {

			String key = (String) i.next();
			e = (EigrpDefaultInfo) getObject(key);
			other = null;
			if (old != null) {
				other = old.getObject(key);
			}

			if (other != null && !e.isModified()) {
				continue;
			} else {
				e.generateAdd(other, d);
			}
		}
	}

	public boolean containsNetwork(int processId, String ip) {
		return containsKey(new EigrpDefaultInfo(processId, ip).getObjectKey());
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
}
