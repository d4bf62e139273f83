package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Looks up DNS inspect maps for the "dns" map type (registered with the device's other policy-map types).
 */
public class DnsFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new DnsInspectMap(name);
    }

    @Override
    public String getMapType() {
        return DnsInspectMap.PROTOCOL_NAME;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        // The shared preset map of the security level (0 to 2)
        return DnsInspectMap.lookupPolicyMap(level);
    }
}
