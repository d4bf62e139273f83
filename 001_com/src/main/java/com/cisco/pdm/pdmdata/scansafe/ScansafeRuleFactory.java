/*
 * Lets the inspect-map lookup build ScansafeRule maps for the "scansafe" type, by name or through
 * ScansafeRule.lookupPolicyMap, which returns a fresh empty-named rule.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class ScansafeRuleFactory implements InspectMapLookup {
    @Override
    public InspectPolicyMap findPolicyMap(String mapName) {
        return new ScansafeRule(mapName);
    }

    @Override
    public String getMapType() {
        return ScansafeRule.protocolName;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int size) {
        return ScansafeRule.lookupPolicyMap(size);
    }
}
