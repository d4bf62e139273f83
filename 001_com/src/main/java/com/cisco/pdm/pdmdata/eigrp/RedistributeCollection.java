package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

/*
 * The collection class for the Neighbor elements.
 */
public final class RedistributeCollection extends KeyedCollection {
    /**
     * Static, so one flag is shared by every RedistributeCollection.
     */
    private static boolean enabled = false;

    public RedistributeCollection(ConfigObject parent) {
        super(parent);
    }

    public RedistributeCollection() {
    }

    public ConfigObject createEntry(int processNumber,
            String mode,
            String target) {
        return addEntry(new Neighbor(processNumber, mode, target));
    }

    /*
     * Add a new Neighbor to the collection
     */
    public ConfigObject addEntry(Neighbor network) {
        if (network == null) {
            throw new IllegalArgumentException();
        }

        return add2(network);
    }

    /*
     * Delete a Neighbor from the collection
     */
    public void deleteEntry(int processNumber,
            String mode,
            String target) {
        // The temporary Neighbor serves only to produce the stored entry's key.
        removeEntry(new Neighbor(processNumber, mode, target));
    }

    /*
     * Delete a Neighbor from the collection
     */
    public void removeEntry(Neighbor network) {
        if (network != null) {
            remove2(network.getObjectKey());
        }
    }

    /*
     * Generate the deltas from a previous version of this collection.
     */
    public void generateDelta(ConfigObject old, Vector v) {
        // Rejects a previous collection of another type, and any call made on a backup copy.
        if (((old != null) &&
                (!(old instanceof RedistributeCollection))) ||
                isBackup()) {
            throw new IllegalArgumentException();
        }

        super.generateDelta(old, v);
    }

    /*
     * Determine if an entry with this process/mode/id combination exists in the collection.
     */
    public boolean containsEntry(int processNumber,
            String mode,
            String id) {
        // Matches by the key built from process, mode and id, not by object identity.
        return containsKey(new Neighbor(processNumber, mode, id).getObjectKey());
    }

    public static void setEnabled(boolean enabled) {
        RedistributeCollection.enabled = enabled;
    }

    public boolean hasEntryNamed(String iface) {
        int i = 0;
        boolean result = false;

        /*
         * Look for an element whose interface name matches.
         */
        for (Enumeration etr = getValueEnumeration(); etr.hasMoreElements(); i++) {
            Neighbor el = (Neighbor) etr.nextElement();
            String val = el.getInterfaceName();

            if (val.equals(iface)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
