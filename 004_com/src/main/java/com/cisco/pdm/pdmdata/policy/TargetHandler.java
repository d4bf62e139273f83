package com.cisco.pdm.pdmdata.policy;

/**
 * A target moves from NEW to ACTIVE and then DELETED. These codes, 0 to 2, overlap the value of
 * ListenerHolder.STATE_NONE, which is 0.
 */
public interface TargetHandler
{

    /** This target has just been added to security policy */
    static final int STATE_NEW = 0;
    /** This target has been added to security policy for some time */
    static final int STATE_ACTIVE = 1;
    /** This target has been removed from the security policy */
    static final int STATE_DELETED = 2;

    /**
     * This target has just been added to security policy.
     */
    public void addPolicyListener(PolicyListener callBack);

    /**
     * This target has been removed from the security policy
     */
    public void removePolicyListener(PolicyListener callBack);


}
