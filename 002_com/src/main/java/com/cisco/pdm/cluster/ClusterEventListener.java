package com.cisco.pdm.cluster;

import java.util.EventListener;

/**
 * This interface defines listener for cluster state change.
 */
public interface ClusterEventListener extends EventListener {

    /**
     * Notify the listener that the cluster state has changed
     *
     * @param event the cluster event
     */
    void onClusterEvent(ClusterEvent event);
}
