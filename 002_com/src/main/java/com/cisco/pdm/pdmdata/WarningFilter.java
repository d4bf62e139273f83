/*
 * Drops null or empty lines and any line containing "WARNING"; returns all others unchanged.
 */
package com.cisco.pdm.pdmdata;

class WarningFilter implements LineFilter {
    @Override
    public String filter(String line) {
	if ((line == null) || (line.length() == 0))
	    return null;

	if (line.indexOf("WARNING") >= 0)
	    return null;
	
	return line;
    }
}
