package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.pdmdata.DeviceContext;

/**
 * BladeMember represents the device info data for a single blade member.
 */
public class BladeMember extends GraphableClusterMember {

    /** The prefix used to identify all blade member data names */
    public static final String  BLADE_MEMBER_PREFIX = "Blade Member ";

    /**
     * Construct a default BladeMember object with the given name
     * @param memberName The blade member name for the blade member being represented
     */
    public BladeMember(String memberName, DeviceContext d) {
        // Uses the "Blade Member " prefix in place of the cluster member prefix.
        super(memberName, BLADE_MEMBER_PREFIX, d);
    }

    /**
     * Blade members do not track master role changes
     * @param memberName
     * @param role
     */
    @Override
    protected void updateMasterRole(String memberName, String role) {
        // Left empty so that blade members never read or change the master name kept in
        // FeatureFlags2.
        return;
    }
}
