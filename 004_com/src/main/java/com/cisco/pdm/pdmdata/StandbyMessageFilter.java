package com.cisco.pdm.pdmdata;

/**
 * Removes lines of the input that state "This unit is currently in standby state."
 */
class StandbyMessageFilter implements OutputFilter {

    /**
     * Returns null for blank input or input stating "This unit is currently in standby state.",
     * otherwise returns the input.
     */   
     public String filter(String input) {
	// Whitespace-only input is treated as empty. The match ignores case and needs the trailing
	// period.
	if (input == null || input.length() == 0 || input.trim().length() <= 0 ) 
	    return null;
	else if (input.toLowerCase().indexOf("this unit is currently in standby state.") >= 0)
	    return null;
	else
	    return input;
    }
    
}
