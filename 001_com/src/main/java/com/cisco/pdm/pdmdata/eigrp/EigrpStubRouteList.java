/*
 * Keeps a keyed collection of PassiveInterface entries, each built from an interface name and an
 * integer value. The add and remove helpers build a temporary PassiveInterface and work through
 * the inherited keyed add and remove. The contains check uses the interface name directly as the
 * key. generateDelta validates its argument, then delegates to the inherited comparison.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class EigrpStubRouteList extends KeyedCollection {

    private static boolean initialized = false;

    public EigrpStubRouteList(ConfigObject owner) {
        super(owner);
    }

    public EigrpStubRouteList() {
        super();
    }

    public ConfigObject addStubRoute(String ifName, int value) {
        return addStubRouteEntry((new PassiveInterface(ifName, value)));
    }

    /**
     * Null entries are rejected before reaching the inherited keyed insert.
     */
    public ConfigObject addStubRouteEntry(PassiveInterface newEntry) {
        if (newEntry == null)
            throw new IllegalArgumentException();
        return super.add2(newEntry);
    }

    public void removeStubRoute(String ifName, int value) {
        removeStubRouteEntry((new PassiveInterface(ifName, value)));
    }

    /**
     * A null entry is silently ignored.
     */
    public void removeStubRouteEntry(PassiveInterface entry) {
        if (entry != null)
            super.remove2(entry.getObjectKey());
    }

    /**
     * Throws for a non-matching comparison type or when this collection is a backup copy.
     */
    public void generateDelta(ConfigObject toCompareAt, Vector target) {
        if ((toCompareAt != null && !(toCompareAt instanceof EigrpStubRouteList))
                || this.isBackup())
            throw new IllegalArgumentException();

        super.generateDelta(toCompareAt, target);
    }

    /**
     * Looks up the bare interface name as the key; the value argument is not consulted.
     */
    public boolean containsStubRoute(String ifName, int value) {
        return super.containsKey(ifName);
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
