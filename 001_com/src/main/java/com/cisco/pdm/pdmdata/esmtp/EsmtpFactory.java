/*
 * Serves ESMTP policy maps by name, by building a new EsmtpPolicy each time, or by protection
 * level through EsmtpPolicy's static lookup.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class EsmtpFactory implements InspectMapLookup {

	@Override
	public InspectPolicyMap findPolicyMap(String mapName) {
		return new EsmtpPolicy(mapName);
	}

	@Override
	public InspectPolicyMap findPolicyMapAt(int level) {
		return EsmtpPolicy.lookupPolicyMap(level);
	}

	@Override
	public String getMapType() {
		return "esmtp";
	}

}
