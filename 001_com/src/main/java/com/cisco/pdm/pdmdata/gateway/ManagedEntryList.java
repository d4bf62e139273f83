package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/**
 * Collection for MGCP maps.
 */
public class ManagedEntryList extends SortedCollection {

    /**
     * Create an empty ManagedEntryList.
     */
    public ManagedEntryList() {
    }
    
    /**
     * Create with the given config object.
     */
    public ManagedEntryList(ConfigObject comp) {
        super(comp);
    }    
    

    /**
     * Add and return duplicate if any. Parameters must be non-null, else throws IllegalArgumentException.
     */
    public ConfigObject findEntry(MgcpMap obj) {
        // A null map is rejected with IllegalArgumentException, unlike removeEntry, which ignores
        // null.
        if (obj == null) {
            throw new IllegalArgumentException();
        }
        // This inserts the map, and the result comes straight from addEntry.
        return addEntry(obj);

    }
    
    
    /**
     * Find and delete, similar to findEntry().
     */
    public void removeEntry(MgcpMap obj) {
        if (obj != null) {
            // Removal uses the same object key that addEntry sorts by.
            removeEntry(obj.getObjectKey());
        }
    }
    
    
    /**
     * Checks for presence of a key.
     */
    public boolean hasEntry(String key) {
        return (findByKey(key) != null);
    }
    
    
    /**
     * Deletes entry based on key.
     */
    public void removeByKey(String key) {
        removeEntry(key);
    }
    
    
    /**
     * Generate any changes to this collection.
     */
    @Override
    public void generateDelta(ConfigObject obj, Vector results) {
        // Adds nothing to the superclass delta.
        super.generateDelta(obj, results);
    }
}
