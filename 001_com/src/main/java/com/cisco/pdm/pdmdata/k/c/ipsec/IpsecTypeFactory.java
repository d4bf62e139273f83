package com.cisco.pdm.pdmdata.k.c.ipsec;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * The type-specific methods for ipsec-pass-thru inspection.
 *
 */
public class IpsecTypeFactory implements InspectMapLookup {

    /**
     * Return a policy map object of the associated type.
     *
     * @param name the name of the inspection policy-map
     * @return a new policy-map of this type
     */
    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        // Always a new map with ESP and AH disabled; unlike findPolicyMapAt, nothing is shared
        // between calls.
        return new IpsecPassThruPolicy(name);
    }

    /**
     * Return the type string used to identify policy maps of this type.
     *
     * @return the type string of policy-maps represented by this factory
     */
    @Override
    public String getMapType() {
        return IpsecPassThruPolicy.PROTOCOL_NAME;
    }

    /**
     * Return a policy-map object representing one of the pre-defined
     * policy-map actions.
     *
     * @param action encoded action
     * @return the corresponding policy-map object
     */
    @Override
    public InspectPolicyMap findPolicyMapAt(int action) {
        // Returns a shared instance per level: -2 means the default level 0, and any value other
        // than 0 or 2 throws.
        return IpsecPassThruPolicy.lookupPolicyMap(action);
    }
}
