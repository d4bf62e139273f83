/*
 * Lets the inspect-map lookup build MgcpMatch maps for the "mgcp" type, either by name or, for a
 * size, through MgcpMatch.lookupPolicyMap, which ignores the size.
 */
package com.cisco.pdm.pdmdata.mgcp;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class MgcpMatchFactory implements InspectMapLookup {
    @Override
    public InspectPolicyMap findPolicyMap(String mapName) {
        return new MgcpMatch(mapName);
    }

    @Override
    public String getMapType() {
        return MgcpMatch.protocolName;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int size) {
        return MgcpMatch.lookupPolicyMap(size);
    }
}
