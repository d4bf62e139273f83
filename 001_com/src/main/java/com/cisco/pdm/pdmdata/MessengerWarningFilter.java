/*
 * Filters response lines, returning null for null or empty lines and for two known messenger match
 * warnings, and the line itself otherwise.
 */
package com.cisco.pdm.pdmdata;

/**
 * Filters known messenger warnings out of command output.
 */
class MessengerWarningFilter implements ResponseParser {

	public String filter(String line) {
		if(line == null || line.length() == 0)
			return(null);

		if(line.indexOf("Warning:: 'match filename' will not take effect for MSN Messenger")>= 0)
			return(null);

		if(line.indexOf("Warning:: 'match service voice-chat' will not take effect for Yahoo Messenger")>= 0)
			return(null);

		return(line);
	}
}
