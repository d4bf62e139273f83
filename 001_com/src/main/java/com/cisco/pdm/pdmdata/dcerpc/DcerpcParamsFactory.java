/*
 * Lookup for DCERPC inspect parameters: a name lookup always builds a new DcerpcInspectParams with
 * field defaults, while a level lookup returns the shared preset from lookupPolicyMap.
 */
package com.cisco.pdm.pdmdata.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class DcerpcParamsFactory implements InspectMapLookup {
    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new DcerpcInspectParams(name);
    }

    @Override
    public String getMapType() {
        return DcerpcInspectParams.PROTOCOL_NAME;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        return DcerpcInspectParams.lookupPolicyMap(level);
    }
}
