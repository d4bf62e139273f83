package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Collection;

/**
 * A collection of ClientUpdate entries.
 * 
 * @type public
 */
public class TunnelGroupSet extends HashCollection {
    public TunnelGroupSet() {

    }

    public ModelElement createEntry(String attribType, String value,
            String sourceCmd) {
        // Each call wraps the three fields in a new ClientUpdate and adds it.
        return add(new ClientUpdate(attribType, value, sourceCmd));
    }

    /**
     * Adds ClientUpdate configuration attributes.
     * 
     * @param newEntry
     *            the entry to add.
     * @return the entry added.
     * @type public
     */
    public ModelElement addEntry(ClientUpdate newEntry) {
        if ((newEntry == null) || (!(newEntry instanceof ClientUpdate))) {
            // null is rejected. Any non-null argument is already a ClientUpdate by its parameter
            // type.
            throw new IllegalArgumentException();
        }

        return add(newEntry);
    }

    /**
     * Removes the entry built from the given fields.
     * 
     * @param attribType
     *            the attribute type.
     * @param value
     *            the value.
     * @param sourceCmd
     *            the source command.
     * @type public
     */
    public void removeEntryFields(String attribType, String value,
            String sourceCmd) {
        // Removal goes by the key of a newly built entry, so any stored entry with the same key is
        // removed.
        removeEntry(new ClientUpdate(attribType, value, sourceCmd));
    }

    public void removeEntry(ClientUpdate tgr) {
        if (tgr != null) {
            // A null entry is ignored.
            remove2(tgr.getObjectKey());
        }
    }

    public boolean hasEntry(ClientUpdate newEntry) {
        // A null entry throws NullPointerException.
        return containsKey(newEntry.getObjectKey());
    }

    public ClientUpdate findEntryByName(String name) {
        ClientUpdate ret = null;
        // Linear scan that returns the first entry whose type matches name, ignoring case. A null
        // name matches nothing, because equalsIgnoreCase(null) is false.
        for (ClientUpdate afe : (Collection<ClientUpdate>) values()) {
            if (afe != null && afe.getType().equalsIgnoreCase(name)) {
                ret = afe;
                break;
            }
        }
        return ret;
    }
}
