/*
 * Holds ClientUpdate entries keyed by each entry's object key. Entries can be added, removed or
 * tested either as objects or through the three strings field, fieldComponent and operator, which
 * are wrapped in a new ClientUpdate so its key drives the lookup; findEntry instead scans stored
 * values by type.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class CertificateMapEntries extends KeyedCollection<ClientUpdate> {

    public ConfigObject createEntry(String field, String fieldComponent, String operator) {
        ClientUpdate clientUpdate = new ClientUpdate(field, fieldComponent, operator);
        return addObject(clientUpdate);
    }

    public ClientUpdate addEntry(ClientUpdate clientUpdate) {
        if (clientUpdate == null)
            throw new IllegalArgumentException();
        return super.addEntry(clientUpdate);
    }

    /**
     * Only an entry whose key equals the one a fresh ClientUpdate computes from these same three
     * strings is removed.
     */
    public void deleteEntry(String field, String fieldComponent, String operator) {
        ClientUpdate clientUpdate = new ClientUpdate(field, fieldComponent, operator);
        removeEntry(clientUpdate);
    }

    /**
     * A null argument is ignored here, while addEntry rejects null with IllegalArgumentException.
     */
    public void removeEntry(ClientUpdate clientUpdate) {
        if (clientUpdate != null) {
            removeEntry(clientUpdate.getObjectKey());
        }
    }

    public boolean hasEntry(ClientUpdate clientUpdate) {
        return containsKey(clientUpdate.getObjectKey());
    }

    /**
     * Linear scan that returns the first stored entry whose type equals cryptoStr ignoring case,
     * skipping null slots; returns null when nothing matches.
     */
    public ClientUpdate findEntry(String cryptoStr) {
        ClientUpdate clientUpdate = null;
        for (ClientUpdate clUpdate : getObjects()) {
            if (clUpdate != null && clUpdate.getType().equalsIgnoreCase(cryptoStr)) {
                clientUpdate = clUpdate;
                break;
            }
        }
        return clientUpdate;
    }
}
