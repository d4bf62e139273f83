/*
 * IPv6 policy-map lookup: both find methods build a new Ipv6Profile on each call, one from a name
 * and one from a level, instead of returning an existing map, and getMapType reports the IPv6
 * protocol id.
 */
package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;

/**
 * Implements the {@link MatchFactory} interface to provide construction of
 * {@link Ipv6VerifyOptions}.
 */
public class Ipv6Factory implements InspectMapLookup {
    @Override
    public Ipv6Profile findPolicyMap(final String name) {
        return new Ipv6Profile(name);
    }

    @Override
    public Ipv6Profile findPolicyMapAt(final int level) {
        return new Ipv6Profile(level);
    }

    @Override
    public String getMapType() {
        return Ipv6Profile.protocolId;
    }
}
