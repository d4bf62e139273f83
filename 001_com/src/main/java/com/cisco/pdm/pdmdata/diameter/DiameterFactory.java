package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Looks up Diameter inspect maps for the "diameter" map type (registered with the device's other policy-map types).
 */
public class DiameterFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new DiameterLogSettings(name);
    }

    @Override
    public String getMapType() {
        return DiameterLogSettings.TYPE;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        // The base map's level lookup (this type has no preset levels)
        return DiameterLogSettings.lookupPolicyMap(level);
    }
}
