package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.MatchFactory;

public class H323ObjectFactory implements MatchFactory {
    @Override
    public InspectMap create(final String name) {
        return new H323Settings(name);
    }

    @Override
    public String getProtocol() {
        return H323Settings.PROTOCOL;
    }

    /**
     * Returns the shared preset from getLevelConfig, not a new map. Invalid levels throw.
     */
    @Override
    public InspectMap create(int level) {
        return H323Settings.getLevelConfig(level);
    }
}
