/*
 * Drops noise lines from command output by their prefix and passes every other line through
 * unchanged.
 */
package com.cisco.pdm.pdmdata;

/**
 * Filters out noise lines; other lines are returned for further processing.
 */
class NoiseLineFilter implements LineFilter
{

    @Override
    public String filter(String line)
    {
        String retVal = line;
        if(line == null)
        {
            return null;
        }
        // These are prefix checks only, so "Reading x" falls to the "Read" rule and any line
        // starting with a space is dropped; a null line stays null.
        if(line.startsWith("INFO: "))
        {
            retVal = null;
        }
        else if(line.startsWith("WARNING:"))
        {
            retVal = null;
        }
        else if(line.startsWith("Read"))
        {
            retVal = null;
        }
        else if(line.startsWith(" "))
        {
            retVal = null;
        }
        else if(line.startsWith("Command failed"))
        {
            retVal = null;
        }
        return retVal;
    }
}
