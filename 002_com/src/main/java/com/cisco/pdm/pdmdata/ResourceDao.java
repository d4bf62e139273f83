/*
 * Keeps MacAddressPool entries in a KeyedCollection and adds save, delete and key lookup, each
 * passing straight to an inherited method.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ResourceDao extends KeyedCollection<MacAddressPool> {

    public ResourceDao() {
        super();
    }

    public ResourceDao(ConfigObject model) {
        super(model);
    }

    /**
     * Returns whatever addEntry returns for the given pool.
     */
    public MacAddressPool save(MacAddressPool macAddress) {
        return this.addEntry(macAddress);
    }

    public void delete(MacAddressPool macAddress) {
        this.removeObject(macAddress);
    }

    public MacAddressPool findByKey(String key) {
        return this.get(key);
    }
}
