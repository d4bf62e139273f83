/*
 * Keyed collection that creates and stores ArpInspection entries built from an address string,
 * with the winBox and dhcp arguments set as the enabled and flood flags. addUser and createUser
 * both add through addItem, while hasUser builds a throwaway entry only to look up its object key.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public final class SnmpUserManager extends KeyedCollection {
    public SnmpUserManager(ConfigObject owner) {
        super(owner);
    }

    public SnmpUserManager() {
    }

    public ConfigObject addUser(String ipAddress, boolean winBox, boolean dhcp) {
        ArpInspection id = new ArpInspection(ipAddress);
        id.setEnabled(winBox);
        id.setFlood(dhcp);
        return this.addItem(id);
    }

    public ConfigObject addEntry(ArpInspection newId) {
        return this.addItem(newId);
    }

    /**
     * Returns the new entry itself, not the value addItem returns.
     */
    public ArpInspection createUser(String ipAddress) {
        ArpInspection id = new ArpInspection(ipAddress);
        this.addEntry(id);
        return id;
    }

    public boolean hasUser(String ipAddress, boolean winBox, boolean dhcp) {
        ArpInspection id = new ArpInspection(ipAddress);
        id.setEnabled(winBox);
        id.setFlood(dhcp);
        return this.containsKey(id.getObjectKey());
    }
}
