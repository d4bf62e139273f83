/*
 * Filters NAT CLI output: empty input and the listed informational messages become null, overlap
 * messages are raised as a CliException warning, and other text is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

public class NatOverlapFilter implements ResponseParser {
    @Override
    public String filter(String inStr) throws CliException {
    	
    	if (inStr == null || inStr.equals("")) {
    		return null;
    	}
    	
    	// Uses > 0, so these phrases match only when some text precedes them.
    	if ((inStr.indexOf(" will be non-translated") > 0) ||
    			(inStr.indexOf(" will be identity translated") > 0) ||
    			(inStr.indexOf("Configuration with id 0 ") > 0)) {
    		return null;
    	}
    	
    	// now look for overlaps
    	if (inStr.indexOf("overlapped/redundant with") >= 0) {
    		String msg = "Your address tranlsation rules have an address overlap. This will work but it would make more sense to have non-overlapping addresses:    " + inStr;
    		throw new CliException(msg, "Warning - Overlap/redundant NAT", 1);
    	}
    	
		return inStr;
    }
}
