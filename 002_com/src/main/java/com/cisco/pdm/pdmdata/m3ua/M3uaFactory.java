/*
 * Serves M3UA inspect maps through the lookup interface: a name gets a fresh M3uaConfig, while any
 * type number returns M3uaConfig's one shared default instance.
 */
package com.cisco.pdm.pdmdata.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;

/**
 * Factory for M3UA objects
 */
public class M3uaFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new M3uaConfig(name);
    }

    @Override
    public String getMapType() {
        return "m3ua";
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int type) {
        return M3uaConfig.getDefaultInstance(type);
    }
}
