package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/**
 * Sorted table of CaptivePortal entries, keyed by each entry's object key.
 */
public final class EntryTable extends SortedCollection<CaptivePortal> {

    /**
     * Instantiate an entry table.
     *
     * @param parentObject the parent object that contains us
     */
    public EntryTable(ConfigObject parentObject) {
        super(parentObject);
    }

    /**
     * Add an entry to the table.
     *
     * @param entry the entry
     */
    public CaptivePortal addEntry(CaptivePortal entry) {
        return super.addEntry(entry);
    }

    /**
     * Remove an entry from the table.
     *
     * @param entry the entry to remove
     */
    public void removeEntry(CaptivePortal entry) {
        // A null entry is ignored.
        if (entry != null) {
            removeObject(entry);
        }
    }

    /**
     * Check whether an entry whose key is tag followed by value is in the table.
     *
     * @param tag the leading part of the key
     * @param value the trailing part of the key
     * @return true if it is already in the table, false otherwise
     */
    public boolean hasEntry(int tag, String value) {
        // Decimal tag followed by value: tag 3 and "abc" give "3abc". Linear scan over all
        // entries.
        String lookupKey = tag + value;
        for (CaptivePortal o : getObjects()) {
            String objKey = o.getObjectKey();
            if (objKey.equals(lookupKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generate configuration for the entries that differ from the old table.
     */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> v) {
        // Casting null succeeds; any other type than EntryTable throws ClassCastException.
        EntryTable rearr = (EntryTable) old;

        if (old != null) {
            // Delete any old discarded entries.
            for (String key : rearr.entries.keySet()) {
                if (!entries.containsKey(key)) {
                    rearr.get(key).generateDelete(v);
                }
            }
        }

        for (String key : entries.keySet()) {
            CaptivePortal cp = get(key);
            if (old != null) {
                CaptivePortal cpNew = rearr.get(key);
                // An empty old table means every current entry is new.
                if (rearr.isEmpty()) {
                    cp.generateDelta(null, v);
                } else if (cpNew != null) {
                    // Entries equal to their old counterpart emit nothing.
                    if (!cp.equals(cpNew)) {
                        cp.generateDelta(cpNew, v);
                    }
                } else {
                    // Keys absent from the old table are generated as new entries.
                    cp.generateDelta(null, v);
                }
            } else {
                // No old table: every entry is new.
                cp.generateDelta(null, v);
            }

        }
    }
}
