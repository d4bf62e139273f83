package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * A section of the system configuration: SystemConfig adds one and hands it out through
 * getScreenBuilder. It holds no settings of its own, so it writes no lines.
 */
public class ScreenBuilder extends ValidatorBase
{
    public ScreenBuilder()
    {
        super(null);
    }
}
