package com.cisco.pdm.pdmdata.policy;

/**
 * Listener for policy map events.
 *
 */
public interface PolicyListener
{
    /**
     * Reports that the specified policy was added.
     */
    void onPolicyAdded(PolicyMap policy);

    /**
     * Reports that the specified policy was removed.
     */
    void onPolicyRemoved(PolicyMap policy);

    /**
     * Reports that the specified policy was changed.
     */
    void onPolicyChanged(PolicyMap policy);
}
