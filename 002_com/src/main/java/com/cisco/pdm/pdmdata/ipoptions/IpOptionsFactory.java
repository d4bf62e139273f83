package com.cisco.pdm.pdmdata.ipoptions;

import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.MatchFactory;

/**
 * Creates ip-options maps under the same name the policy passes to its base class.
 */
public class IpOptionsFactory implements MatchFactory {

    @Override
    public InspectMap create(String name) {
        return new IpOptionsPolicy(name);
    }

    @Override
    public InspectMap createInstance(int type) {
        return IpOptionsPolicy.createInstance(type);
    }

    @Override
    public String getName() {
        return "ip-options";
    }

}
