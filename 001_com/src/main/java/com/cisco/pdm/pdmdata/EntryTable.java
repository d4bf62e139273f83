package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.SortedCollection;

public class EntryTable extends SortedCollection<ClusterReplicationDelay> {

    public EntryTable(final Firewall parent) {
        super(parent);
    }
    
    /**
     * Add an entry to the collection and return it.
     */
    public ClusterReplicationDelay addEntry(final ClusterReplicationDelay entry) {
        this.addObject(entry);
        return entry;
    }
    
    /**
     * Removal goes by object key, so the argument only needs the same key as the stored entry.
     */
    public void removeEntry(final ClusterReplicationDelay entry) {
        this.removeEntry(entry.getObjectKey());
    }
    
    /**
     * From the set of object in the collection, return the one that equals
     * the input object. 
     */
    public ClusterReplicationDelay findEntry(final ClusterReplicationDelay entry) {
        // Linear scan using equals. Returns null when no entry matches.
        for (ClusterReplicationDelay o : this.getObjects()) {
            if (o.equals(entry)) return o;
        }
        return null;
    }
}
