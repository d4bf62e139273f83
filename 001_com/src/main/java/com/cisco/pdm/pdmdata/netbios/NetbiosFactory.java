package com.cisco.pdm.pdmdata.netbios;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Looks up NetBIOS inspect maps for the "netbios" map type (registered with the device's other policy-map types).
 */
public class NetbiosFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new NetbiosMatch(name);
    }

    @Override
    public String getMapType() {
        return NetbiosMatch.TYPE;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        // The base map's level lookup (this type has no preset levels)
        return NetbiosMatch.lookupPolicyMap(level);
    }
}
