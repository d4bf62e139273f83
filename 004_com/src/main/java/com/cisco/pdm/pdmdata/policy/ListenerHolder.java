package com.cisco.pdm.pdmdata.policy;

/**
 * Holders report each changed ServicePolicyEntry to their registered NodeListeners.
 */
public interface ListenerHolder
{
    
    /** State not yet determined */
    public static final int STATE_NONE = 0;

    /**
     * Add a new listener for adding, removing, or modifying a node.
     */
    void addNodeListener(NodeListener listener);

    /**
     * Remove a change listener.
     */
    void removeNodeListener(NodeListener listener);
}
