package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Collection for GTP maps.
 */
public class ManagedEntryMap extends KeyedCollection {

    /**
     * Create an empty collection.
     */
    public ManagedEntryMap() {
    }
    
    /**
     * Create with the given config object.
     */
    public ManagedEntryMap(ConfigObject comp) {
        super(comp);
    }    
    

    /**
     * Add under the map's name and return duplicate if any.
     */
    public ConfigObject findEntry(GtpMap obj) {
        // Keyed by getName(), not getObjectKey(). A null map throws NullPointerException here,
        // while removeEntry ignores null.
        return putEntry(obj.getName(), obj);
    }
    
    
    /**
     * Find and delete, similar to findEntry().
     */
    public void removeEntry(GtpMap obj) {
        if (obj != null) {
            // Removes under the same getName() key that findEntry stores under.
            removeKey(obj.getName());
        }
    }
    
    
    /**
     * Checks for presence of a key.
     */
    public boolean hasKey(String key) {
        return containsKey(key);
    }
    
    
    /**
     * Finds entry based on key.
     */
    public ConfigObject getByKey(String key) {
        return getEntry(key);
    }
   }
