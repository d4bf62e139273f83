/*
 * Collects EigrpInterface entries in a keyed collection and relays delta generation to
 * KeyedCollection. Lookups and removals by name build a temporary EigrpInterface from the name
 * alone and use its object key.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class PrefixManager extends KeyedCollection {
    private static boolean debugEnabled = false;

    public PrefixManager(ConfigObject ownger) {
        super(ownger);
    }

    public PrefixManager() {
    }

    public ConfigObject createEntry(int asNumber, String name) {
        EigrpInterface entry = new EigrpInterface(name);
        // The AS number is set after construction, before the entry is stored.
        entry.setAsNumber(asNumber);
        return addEntry(entry);
    }

    public ConfigObject addEntry(EigrpInterface entry) {
        if (entry == null)
            throw new IllegalArgumentException();
        return addObject(entry);
    }

    public void removeEntryByName(String name) {
        removeEntryObject(new EigrpInterface(name));
    }

    public void removeEntryObject(EigrpInterface entry) {
        if (entry != null) {
            removeEntry(entry.getObjectKey());
        }
    }

    public void generateDelta(ConfigObject old, Vector d) {
        // Because && binds tighter than ||, a backup collection throws even when old is null;
        // otherwise a non-null old must be another PrefixManager.
        if (old != null && !(old instanceof PrefixManager) || isBackup()) {
            throw new IllegalArgumentException();
        }
        super.generateDelta(old, d);
    }

    public boolean containsEntry(String name) {
        return containsKey(new EigrpInterface(name).getObjectKey());
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
