package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.SortedCollection;

public class ClusterReplicationDelayStore extends SortedCollection<ClusterReplicationDelay> {
    public ClusterReplicationDelayStore(Firewall fw) {
        super(fw);
    }

    public ClusterReplicationDelay addDelay(ClusterReplicationDelay delay) {
        addEntry(delay);
        return delay;
    }

    public void removeDelay(ClusterReplicationDelay delay) {
        // Removes by object key, which is fixed when the delay is constructed.
        removeKey(delay.getObjectKey());
    }

    /**
     * Find ClusterReplicationDelay object equal to given delay instance using a linear search.
     * @param delay
     * @return Object instance if this object equals to given or null if it is not found.
     */
    public ClusterReplicationDelay findDelay(ClusterReplicationDelay delay) {
        // Linear scan that returns the first match. Since equals ignores the delay value, a stored
        // rule differing only in delay is found.
        for (ClusterReplicationDelay stored : getObjects()) {
            if (stored.equals(delay)) return stored;
        }
        return null;
    }
}
