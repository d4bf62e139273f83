package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * A section of the system configuration: SystemConfig adds one and hands it out through
 * getScreenBuilder. It holds no settings of its own, so it writes no lines.
 */
public class ScreenBuilder extends ValidatorBase
{
    private static boolean contextMode;

    /**
     * Records whether the program runs against a multiple-context device (TimeoutPanel sets it).
     */
    public static void setContextMode(boolean mode)
    {
        contextMode = mode;
    }

    public ScreenBuilder()
    {
        super(null);
    }

    public void diffAgainst(ValidatorBase other, Vector commands)
    {
    }

    public void collectChanges(Vector commands)
    {
    }
}
