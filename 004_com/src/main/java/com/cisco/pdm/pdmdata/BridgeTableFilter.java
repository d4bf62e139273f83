package com.cisco.pdm.pdmdata;

/**
 * Filter out messages about bridge table adds and deletes
 */
class BridgeTableFilter implements OutputFilter {

    /**
     * Removes messages about entries added to or deleted from the bridge table.
     * @param input the command output
     * @return String containing updated input, null if input is removed
     */
     public String filter(String input) {
 	if (input == null || input.equals("") )
 	    return null;

  	// The test is "> 0", so a phrase at index 0 does not count. Input that starts with "Added "
  	// passes unless a later phrase matches.
  	if (input.indexOf("Added ") > 0 || input.indexOf(" to the bridge table") > 0 || input.indexOf(" has been deleted from the bridge table") > 0 )
  	    return null; 
	else 
	    return input;
 
    }
}
