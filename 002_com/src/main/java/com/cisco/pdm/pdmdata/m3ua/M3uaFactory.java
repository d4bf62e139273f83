package com.cisco.pdm.pdmdata.m3ua;

import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.MatchFactory;

/**
 * Factory for M3UA objects
 */
public class M3uaFactory implements MatchFactory {

    @Override
    public InspectMap create(String name) {
        // Creates M3UA maps under the same name M3uaConfig passes to its base class.
        return new M3uaConfig(name);
    }

    @Override
    public String getName() {
        return "m3ua";
    }

    @Override
    public InspectMap createInstance(int type) {
        // Every type gets the same shared default instance.
        return M3uaConfig.getDefaultInstance(type);
    }
}
