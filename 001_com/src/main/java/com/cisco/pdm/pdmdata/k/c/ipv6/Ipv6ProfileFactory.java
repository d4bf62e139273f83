/*
 * Lookup that builds IPv6 profiles. findPolicyMap makes an empty profile with the given name.
 * findPolicyMapAt makes a new "Default" profile, with its routing header rule, on every call.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;

/**
 * A factory for creating new IPv6 profiles.
 */
public class Ipv6ProfileFactory implements InspectMapLookup
{
    public Ipv6ProfileFactory()
    {
    }

    @Override
    public Ipv6Profile findPolicyMap(String key)
    {
        return new Ipv6Profile(key);
    }

    @Override
    public String getMapType()
    {
        return Ipv6Profile.protocolId;
    }

	@Override
	public Ipv6Profile findPolicyMapAt(int index) {
		return new Ipv6Profile(index);
	}

}
