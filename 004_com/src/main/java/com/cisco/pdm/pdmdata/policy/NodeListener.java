package com.cisco.pdm.pdmdata.policy;

/**
 * A listener for node change events.
 *
 */
public interface NodeListener
{
    /**
     * Used to report application of the given entity.
     */
    void onChange(ServicePolicyEntry entry);
}
