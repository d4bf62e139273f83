package com.cisco.pdm.pdmdata.policy.inspect.diameter;

import com.cisco.pdm.pdmdata.gateway.TimedNamed;

/**
 * One predefined Diameter AVP of DiameterAvpRegistry: its name, its type as display name, its
 * code as start time and its vendor id (0 for these) as end time.
 */
public class DictionaryAvp implements TimedNamed {
    private final String name;
    private final long code;
    private final String type;

    public DictionaryAvp(String name, long code, String type) {
	this.name = name;
	this.code = code;
	this.type = type;
    }

    public String getName() {
	return name;
    }

    public String getDisplayName() {
	return type;
    }

    public long getStartTime() {
	return code;
    }

    public long getEndTime() {
	return 0;
    }
}
