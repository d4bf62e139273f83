/*
 * Throws a CliException carrying any line that starts with "WARNING:"; every other line, null
 * included, is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class WarningLineFilter implements LineFilter
{
    public String filter(String input) throws CliException
    {
        if(input != null) {
        	if(input.startsWith("WARNING:"))
        		throw new CliException(input, 0);
        }
        return input;
    }
}
