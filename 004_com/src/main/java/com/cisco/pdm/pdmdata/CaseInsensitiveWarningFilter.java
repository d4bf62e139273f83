package com.cisco.pdm.pdmdata;

/** 
 * Filter for outputs that is case insensitive. 
 * If the output contains WARNING or Warning or warning return null
 */
class CaseInsensitiveWarningFilter implements OutputFilter {

    /**
     * Returns null if the input is empty or contains "WARNING" in any case,
     * otherwise returns the input.
     */
    public String filter(String _input) {
	if ((_input == null) || (_input.equals("")))
            return null;
        
        // Upper-casing matches any case, and as a substring, e.g. "Warnings".
        if (_input.toUpperCase().indexOf("WARNING") >= 0)
            return null;
        
	return _input;

    }
}
