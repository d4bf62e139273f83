package com.cisco.pdm.pdmdata;

class CommandFailedFilter implements OutputFilter {
	/**
	 * Drops null, empty, and any text containing "Command failed".
	 */
	public String filter(String s) {
///////only return a message of it returned a message other than a fail message/////
		if (s != null && !s.equals("") && s.indexOf("Command failed") == -1)
			return s;
		else
			return null;
	}
}
