package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class LocalPoolCollection extends KeyedCollection<IpLocalPool> {

    public LocalPoolCollection() {
        super();
    }
        
    public LocalPoolCollection(ConfigObject obName) {
        super(obName);
    }

    public IpLocalPool addLocalPool(IpLocalPool tr) {
        // The result of addItem is passed back to the caller unchanged.
        IpLocalPool exist = addObject(tr);
        return exist;
    }

    public void removeLocalPool(IpLocalPool tr) {
        removeObject(tr);
    }

    /**
     * Finds the local pool with the given name.
     * 
     * @return The local pool or null if there is none with that name.
     */
    public IpLocalPool findLocalPoolByName(String aclName) {
        // This looks up by the name key and returns null when no pool has that name.
        return get(aclName);
    }

}
