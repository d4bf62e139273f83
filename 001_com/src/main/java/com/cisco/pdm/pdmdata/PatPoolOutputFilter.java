package com.cisco.pdm.pdmdata;

/**
 * Drops null and empty output, and output reporting an address added to the
 * PAT pool.
 */
class PatPoolOutputFilter implements ResponseParser {

	public String filter(String input) {
		if (input == null || input.equals(""))
			return null;
		if (input.indexOf("added to PAT pool") == -1)
			return input;
		return null;
	}
}
