/*
 * Looks up SCTP inspection maps. findPolicyMap creates a new SctpLevel for each name.
 * findPolicyMapAt returns one of the shared level instances: -2 maps to the default level 2, and
 * codes other than 0 to 2 throw.
 */
package com.cisco.pdm.pdmdata.sctp;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class SctpProtocol implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String mapName) {
        return new SctpLevel(mapName);
    }

    @Override
    public String getMapType() {
        return SctpLevel.PROTOCOL_NAME;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int action) {
        return SctpLevel.lookupPolicyMap(action);
    }

}
