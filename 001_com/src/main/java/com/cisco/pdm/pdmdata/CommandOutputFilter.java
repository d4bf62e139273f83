/*
 * Filters response lines: null, blank or single-character lines and the switch-hint line become
 * null, and other lines pass unchanged.
 */
package com.cisco.pdm.pdmdata;

class CommandOutputFilter implements ResponseParser {

	public String filter(String line) {
		if(line == null || line.trim().length() <= 1)
			return null;

		if(line.indexOf("command can be used to switch.") >= 0) {
			return null;
		}

		return(line);
	}
}
