package com.cisco.pdm.pdmdata;

public class ConfigBuildFilter implements OutputFilter {

    /**
     * Returns null if the input is empty or starts with the configuration build message,
     * otherwise returns the input.
     */
    public String filter(String input) {	
	// Dropped only when the text starts with this exact prefix, newline included.
	if (input == null || input.length() == 0 || input.startsWith("Building configuration...\n[OK]") ) 
	    return null;
	else return input;
    }

}
