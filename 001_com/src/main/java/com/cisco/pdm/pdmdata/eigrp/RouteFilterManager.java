/*
 * Keeps EIGRP distribute-list entries (EigrpDistributeList) in a keyed collection and builds add
 * commands for new or modified ones. Creation and removal go through EigrpDistributeList objects
 * and their getObjectKey. The contains check instead builds a key from AS number, direction, list
 * and interface with EigrpDistributeList.joinKey.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public final class RouteFilterManager extends KeyedCollection {
    private static boolean debugEnabled = false;

    public RouteFilterManager(ConfigObject ownger) {
        super(ownger);
    }

    public RouteFilterManager() {
    }

    public ConfigObject createRouteFilter(int asNumber, String direction, String list, String iface, String protocol) {
        EigrpDistributeList entry = new EigrpDistributeList(asNumber, direction, list, iface, protocol);
        return addRouteFilterEntry(entry);
    }

    public ConfigObject addRouteFilterEntry(EigrpDistributeList entry) {
        if (entry == null) {
            throw new IllegalArgumentException();
        }
        return addObject(entry);
    }

    public void removeRouteFilter(int asNumber, String direction, String list, String iface) {
        // The temporary entry passes the AS number text as its protocol argument; removal uses
        // whatever key getObjectKey returns for it.
        removeRouteFilterEntry(new EigrpDistributeList(asNumber, direction, list, iface, asNumber + ""));
    }

    public void removeRouteFilterEntry(EigrpDistributeList entry) {
        if (entry != null) {
            removeEntry(entry.getObjectKey());
        }
    }

    public void generateChanges(RouteFilterManager old, Vector d) {
        Set keys = entries.keySet();
        EigrpDistributeList e = null;
        ConfigObject other = null;

        // Only entries held here are visited, so filters present only in old produce nothing. An
        // entry that exists in old and is not modified is skipped; any other gets generateAdd with
        // the old counterpart, or null when it is new.
        for (Iterator i = keys.iterator(); i.hasNext(); ) {

            String key = (String) i.next();
            e = (EigrpDistributeList) getObject(key);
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

    public boolean containsRouteFilter(int asNumber, String direction, String list, String iface) {
        // Builds the key with joinKey from the four parts, converting the AS number to text first,
        // instead of constructing a temporary entry.
        return containsKey(EigrpDistributeList.joinKey(asNumber + "", direction, list, iface));
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
