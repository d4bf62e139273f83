/*
 * Throws a CliException carrying any line that starts with "INFO: "; other lines, including null,
 * are returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class InfoLineFilter implements ResponseParser
{
    public String filter(String input) throws CliException
    {
        if(input != null) {
        	if(input.startsWith("INFO: "))
        		throw new CliException(input, 0);
        }
        return input;
    }
}
