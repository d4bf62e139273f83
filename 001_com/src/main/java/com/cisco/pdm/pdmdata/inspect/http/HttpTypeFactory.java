package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * The type-specific methods for HTTP inspection.
 *
 */
public class HttpTypeFactory implements InspectMapLookup {

    /**
     * Return a policy map object of the associated type.
     *
     * @param name the name of the inspection policy-map
     * @return a new policy-map of this type
     */
    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        // Each call builds a new map; predefined shared levels come from findPolicyMapAt instead.
        return new HttpInspectMap(name);
    }

    /**
     * Return the type string used to identify policy maps of this type.
     *
     * @return the type string of policy-maps represented by this factory
     */
    @Override
    public String getMapType() {
        // Same string as the HTTP class map protocol, so both kinds of map share one type key.
        return HttpClassMap.HTTP_PROTOCOL;
    }

    /**
     * Return a policy-map object representing one of the pre-defined
     * policy-map actions.
     *
     * @param action encoded action
     * @return the corresponding policy-map object
     */
    @Override
    public InspectPolicyMap findPolicyMapAt(int action) {
        return HttpInspectMap.lookupPolicyMap(action);
    }
}
