package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * GtpMatchFactory constructs GTP inspect map implementations
 */
public class GtpMatchFactory implements InspectMapLookup {

	/** 
	 * Creates a new GTP inspect map for the given identifier
	 */
	@Override
	public InspectPolicyMap findPolicyMap(String identifier) {
		// Always builds a new map and caches nothing, so two calls with one identifier give two
		// distinct objects.
		return new GtpInspectMap(identifier);
	}

	@Override
	public String getMapType() {
		return "gtp";
	}

	@Override
	public InspectPolicyMap findPolicyMapAt(int index) {
		// Index lookup is delegated to GtpInspectMap.
		return GtpInspectMap.lookupPolicyMap(index);
	}
}
