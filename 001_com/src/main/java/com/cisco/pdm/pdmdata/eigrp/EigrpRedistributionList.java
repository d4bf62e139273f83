/*
 * Keeps a keyed collection of AreaNetwork entries built from a source protocol, a source AS string
 * and a target AS number. Adding, removing and checking by raw values all create a throwaway
 * AreaNetwork and use that entry or its object key against the inherited KeyedCollection storage.
 * generateDelta validates its argument and then delegates to the inherited comparison.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class EigrpRedistributionList extends KeyedCollection {

    private static boolean initialized = false;

    public EigrpRedistributionList(ConfigObject owner) {
        super(owner);
    }

    public EigrpRedistributionList() {
        super();
    }

    /**
     * Routes through addRedistributionEntry, so the null check there also covers this path.
     */
    public ConfigObject addRedistribution(String fromProtocol, String fromAS, int ToAS) {
        return addRedistributionEntry((new AreaNetwork(fromProtocol, fromAS, ToAS)));
    }

    public ConfigObject addRedistributionEntry(AreaNetwork newEntry) {
        if (newEntry == null) {
            throw new IllegalArgumentException();
        }
        return super.add2(newEntry);
    }

    public void removeRedistribution(String fromProtocol, String fromAS, int ToAS) {
        // Only the key of the temporary entry is used, to find and remove the stored entry with
        // the same key.
        removeRedistributionEntry((new AreaNetwork(fromProtocol, fromAS, ToAS)));
    }

    /**
     * A null entry is ignored, unlike the add path, which throws.
     */
    public void removeRedistributionEntry(AreaNetwork entry) {
        if (entry != null) {
            super.remove2(entry.getObjectKey());
        }
    }

    /**
     * Throws for a comparison object of another type or when this collection is a backup; null
     * passes through to the inherited delta.
     */
    public void generateDelta(ConfigObject toCompareAt, Vector target) {
        if ((toCompareAt != null && !(toCompareAt instanceof EigrpRedistributionList))
                || this.isBackup()) {
            throw new IllegalArgumentException();
        }
        super.generateDelta(toCompareAt, target);
    }

    public boolean containsRedistribution(String fromProtocol, String fromAS, int ToAS) {
        return super.containsKey((new AreaNetwork(fromProtocol, fromAS, ToAS)).getObjectKey());
    }

    /**
     * Sets a static flag shared by all instances.
     */
    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
