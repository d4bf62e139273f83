package com.cisco.pdm.pdmdata.k.c.ipoptions;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Creates inspect maps for IP Options.
 *
 */

public class IpOptionsFactory implements InspectMapLookup {

    /**
     * Build a named inspect map
     *
     * @param name Empty for default map, otherwise name of named inspect map.
     * @return A new InspectPolicyMap that represents the named map.
     */
    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        // Create the inspect-ip map based upon the name of the policy map.
        return new IpOptions(name);
    }

    /**
     * Build an inspect map for a match sequence.
     *
     * @param matchSequence condition index within the class map
     * @return A new unnamed IP options map.
     */
    @Override
    public InspectPolicyMap findPolicyMapAt(int matchSequence) {
        // The sequence number is passed along, but the result is always a new map with an empty
        // name.
        return IpOptions.lookupPolicyMap(matchSequence);
    }

    /**
     * Return the policy map type managed by this lookup implementation
     *
     * @return The type (ip-options) this supports.
     */
    @Override
    public String getMapType() {
        // This keyword ties the factory to IpOptions maps and matches the type name IpOptions
        // gives its superclass.
        return IpOptions.IP_OPTIONS_NAME;
    }
}
