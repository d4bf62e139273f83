/*
 * Supplies ip-options inspect maps to lookup callers. A name builds a new IpOptions, a numeric
 * type goes to IpOptions.createInstance, and getMapType reports the "ip-options" key.
 */
package com.cisco.pdm.pdmdata.ipoptions;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;

public class IpOptionsFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new IpOptions(name);
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int type) {
        return IpOptions.createInstance(type);
    }

    @Override
    public String getMapType() {
        return "ip-options";
    }

}
