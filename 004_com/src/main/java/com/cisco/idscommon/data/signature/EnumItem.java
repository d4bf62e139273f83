/*
 * Models a parameter limited to a fixed list. It loads an enum typedef's values, keyed by GUI
 * name, into a sorted map together with the typedef's minimum and maximum counts. Both
 * constructors delegate to the base class first; the ValueEntry form skips loading when the entry
 * is null.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.strings.TextUtils;

import java.util.TreeMap;

/**
 * EnumItem contains a fixed list of values for a sig parameter in a sig
 * instance config.
 */
public class EnumItem extends ConfigItem {
    /**
     * first and last take the typedef's min and max counts and keep their defaults of 0 and 1 when
     * no typedef is found.
     */
    private int     			first = 0;
    private int     			last = 1;
    /**
     * A TreeMap keeps entries sorted by key, and getEntries hands out this same map rather than a
     * copy.
     */
    private TreeMap 			entries = new TreeMap();
    /**
     * Constructor
     */
    public EnumItem(final TypedefRegistry r, final ValueEntry entry) {
        super(r, entry);
        if (entry != null) {
        	loadEntries(r, entry.getType());
        }
    }
    /**
     * Constructor
     */
    public EnumItem(final TypedefRegistry r, final String type,
                    final String name, final String label) {
        super(r, type, name, label);
        loadEntries(r, type);
    }
    /**
     * Getter
     */
    public TreeMap getEntries() {
        return entries;
    }
    /**
     * Getter
     */
    public int getFirst() {
        return first;
    }
    /**
     * Getter
     */
    public int getLast() {
        return last;
    }
    private void loadEntries(final TypedefRegistry r, final String type) {
        // The registered typedef must be an EnumType or the cast throws ClassCastException.
        EnumType et = (EnumType) r.getTypedef(type);
        if (et != null) {
            TextUtils.copyAsStrings(et.getValuesByGuiName(), entries);
            first = et.getMinCount();
            last = et.getMaxCount();
        }
    }
}
