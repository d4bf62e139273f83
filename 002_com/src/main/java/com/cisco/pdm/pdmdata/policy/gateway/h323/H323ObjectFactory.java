/*
 * H.323 policy-map lookup. findPolicyMap builds a new H323Profile for the name on every call
 * instead of searching for an existing one, findPolicyMapAt defers to the profile's level lookup,
 * and getMapType reports the H.323 protocol id.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;

public class H323ObjectFactory implements InspectMapLookup {
    @Override
    public InspectPolicyMap findPolicyMap(final String name) {
        return new H323Profile(name);
    }

    @Override
    public String getMapType() {
        return H323Profile.protocolId;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        return H323Profile.lookupPolicyMap(level);
    }
}
