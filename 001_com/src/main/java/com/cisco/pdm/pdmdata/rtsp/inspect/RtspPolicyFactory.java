package com.cisco.pdm.pdmdata.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Allows the creation of blank policy map instances, or the retrieval of
 * preset policy maps for the RTSP Application Inspection policy maps.
 */
public class RtspPolicyFactory implements InspectMapLookup {
    
    /**
     * Returns a new empty policy map object of the proper subclass type.
     *
     * @param mapName The ID name of the new map.
     * @return	An RTSP inspect map.
     */
    @Override
    public InspectPolicyMap findPolicyMap(String mapName) {
        // Returns a new policy with no level applied, the URL limit unset (-1) and
        // reserve-port-protect off.
        return new RtspInspectPolicy(mapName);
    }
    
    /**
     * Returns the app-specific string name for this map type.
     *
     * @return The string "rtsp".
     */
    @Override
    public String getMapType() {
        return RtspInspectPolicy.PROTOCOL;
    }
    
    /**
     * Returns one of the canned inspect policies corresponding to the
     * given security level code.
     *
     * @param levelCode The policy level.
     * @return The preconfigured policy object that implements the matching
     * policy level.
     * @throws IllegalArgumentException If the level code is invalid.
     */
    @Override
    public InspectPolicyMap findPolicyMapAt(int levelCode) {
        // Unlike findPolicyMap, this returns the shared canned instances. -2 selects level 2, and
        // an unknown code throws IllegalArgumentException.
        return RtspInspectPolicy.lookupPolicyMap(levelCode);
    }
}
