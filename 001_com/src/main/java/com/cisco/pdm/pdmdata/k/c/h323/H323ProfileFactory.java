/*
 * Lookup that hands out H.323 policy maps. findPolicyMap builds a new unconfigured profile for a
 * key. findPolicyMapAt treats the index as a preset level and returns the shared instance, so it
 * accepts only 0 to 2 and -2.
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * A factory for creating new H323 profiles.
 */
public class H323ProfileFactory implements InspectMapLookup
{
    @Override
    public InspectPolicyMap findPolicyMap(String key)
    {
        return new H323Profile(key);
    }

    @Override
    public String getMapType()
    {
        return H323Profile.protocolId;
    }

	@Override
	public InspectPolicyMap findPolicyMapAt(int index) {
		return H323Profile.lookupPolicyMap(index);
	}
}
