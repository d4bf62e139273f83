/*
 * Null, blank or one-character lines return null. A line holding both "info" and "cleared", in any
 * case, throws CliException, and this test runs before lines containing "warning" are dropped.
 */
package com.cisco.pdm.pdmdata;

class InfoClearedFilter implements ResponseParser
{
    public String filter(String input) throws CliException
    {
        if (input == null || input.trim().length() <=1)
            return null;
        String com = input.toLowerCase();
        int i = com.indexOf("info");
        if (i >= 0) {
            i = com.indexOf("cleared");
            if (i >= 0)
                throw new CliException(true);
        }
        if(com.indexOf("warning") >=0)
        	return null;
        
        return input;
    }
}
