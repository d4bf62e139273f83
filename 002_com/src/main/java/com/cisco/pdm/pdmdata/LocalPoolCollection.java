package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class LocalPoolCollection extends ModelContainer<LocalPool> {

    public LocalPoolCollection() {
        super();
    }
        
    public LocalPoolCollection(AbstractDMObject obName) {
        super(obName);
    }

    public LocalPool addLocalPool(LocalPool tr) {
        // The result of addItem is passed back to the caller unchanged.
        LocalPool exist = addItem(tr);
        return exist;
    }

    public void removeLocalPool(LocalPool tr) {
        removeItem(tr);
    }

    /**
     * Finds the local pool with the given name.
     * 
     * @return The local pool or null if there is none with that name.
     */
    public LocalPool findLocalPoolByName(String aclName) {
        // This looks up by the name key and returns null when no pool has that name.
        return get(aclName);
    }

}
