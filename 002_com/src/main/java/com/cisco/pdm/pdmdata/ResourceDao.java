package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

/**
 * Holds MacAddressPool entries in the inherited ModelContainer. save, delete and findByKey pass
 * straight to add3, removeItem and get.
 */
public class ResourceDao extends ModelContainer<MacAddressPool> {

    public ResourceDao() {
        super();
    }

    public ResourceDao(AbstractDMObject model) {
        super(model);
    }

    public MacAddressPool save(MacAddressPool macAddress) {
        return this.add3(macAddress);
    }

    public void delete(MacAddressPool macAddress) {
        this.removeItem(macAddress);
    }

    public MacAddressPool findByKey(String key) {
        return this.get(key);
    }
}
