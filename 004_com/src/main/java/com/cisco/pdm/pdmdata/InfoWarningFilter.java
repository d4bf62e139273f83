package com.cisco.pdm.pdmdata;

/** Simple filter for cmds that return any type of INFO and WARNING messages. 
 */
class InfoWarningFilter implements OutputFilter {

    /**
     * Removes any output if it has "INFO" or "WARNING" type text,
     * being case insensitive
     * @param _input String
     * @return null if _input contains 'INFO' or 'WARNING' messages 
     * otherwise returns the _input
     */
    public String filter(String _input) {	
	// Substring matches, so words such as "information" also drop the whole input.
	if (_input == null || _input.equals(""))
	    return null;

	/* Convert to upper and check */
	else if (_input.toUpperCase().indexOf("INFO") >= 0)
	    return null;
	else if (_input.toUpperCase().indexOf("WARNING") >= 0)
	    return null;
	
	else return _input;
    }

}
