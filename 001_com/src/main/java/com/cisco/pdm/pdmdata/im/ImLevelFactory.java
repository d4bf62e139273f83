package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Maps (class im) level names to levels
 */
public class ImLevelFactory implements InspectMapLookup {
	/**
	 * Builds a new map per call, whereas findPolicyMapAt returns one of the three shared ImLevel
	 * instances.
	 */
	@Override
	public InspectPolicyMap findPolicyMap(String name) {
		return new ImLevel(name);
	}

	@Override
	public String getMapType() {
		return ImLevel.moduleName;
	}

	/**
	 * Returns the policy map for a level number
	 * @param level level number
	 * @return corresponding policy map
	 */
	@Override
	public InspectPolicyMap findPolicyMapAt(int level) {
		return ImLevel.lookupPolicyMap(level);
	}

}
