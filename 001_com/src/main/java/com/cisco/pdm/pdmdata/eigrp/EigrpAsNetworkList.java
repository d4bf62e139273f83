/*
 * Keeps a keyed collection of Redistribution entries under an owning configuration object. Each
 * add, remove and contains call that takes raw values builds a throwaway Redistribution from them
 * and uses that entry or its object key against the inherited KeyedCollection storage.
 * generateDelta checks its argument, then hands the comparison to the inherited implementation.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class EigrpAsNetworkList extends KeyedCollection {

    private static boolean initialized = false;

    public EigrpAsNetworkList(ConfigObject owner) {
        super(owner);
    }

    public EigrpAsNetworkList() {
        super();
    }

    /**
     * Delegates to addAsNetworkEntry, so the null check and keyed insert there also apply to
     * entries built from values.
     */
    public ConfigObject addAsNetwork(int address1, int address2, String ifName) {
        return addAsNetworkEntry((new Redistribution(address1, address2, ifName)));
    }

    public ConfigObject addAsNetworkEntry(Redistribution newEntry) {
        if (newEntry == null)
            throw new IllegalArgumentException();
        return super.add2(newEntry);
    }

    /**
     * The temporary Redistribution is never stored; only its object key is used to find and drop
     * the stored entry with the same key.
     */
    public void removeAsNetwork(int address1, int address2, String ifName) {
        removeAsNetworkEntry((new Redistribution(address1, address2, ifName)));
    }

    /**
     * A null entry is ignored here, whereas addAsNetworkEntry throws for null.
     */
    public void removeAsNetworkEntry(Redistribution entry) {
        if (entry != null)
            super.remove2(entry.getObjectKey());
    }

    /**
     * Rejects comparison against any other collection type, and rejects any call on a backup copy;
     * a null comparison object is allowed through to the inherited delta logic.
     */
    public void generateDelta(ConfigObject toCompareAt, Vector target) {
        if ((toCompareAt != null && !(toCompareAt instanceof EigrpAsNetworkList))
                || this.isBackup())
            throw new IllegalArgumentException();

        super.generateDelta(toCompareAt, target);
    }

    public boolean containsAsNetwork(int address1, int address2, String ifName) {
        return super.containsKey((new Redistribution(address1, address2,
                ifName)).getObjectKey());
    }

    /**
     * Writes a static flag shared by every instance of this class.
     */
    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
