package com.cisco.pdm.pdmdata;

/**
 * Filter that removes output reporting addresses added to the PAT pool.
 */
class PatPoolFilter implements OutputFilter {

    /** 
     * Removes output that mentions an address added to the PAT pool.
     * @param input the command output
     * @return String containing updated input, null if input is removed
     */
    public String filter(final String input) {
	if (input == null || input.equals("") )
	    return null;

	// Case-sensitive substring match. The phrase anywhere drops the whole input.
	if (input.indexOf("added to PAT pool") == -1)
	    return input;
	else return (null);

    }
}
