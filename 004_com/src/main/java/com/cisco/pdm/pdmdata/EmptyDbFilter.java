package com.cisco.pdm.pdmdata;

/**
 * Returning null drops the line from the output; this filter never alters a line it keeps.
 */
class EmptyDbFilter implements OutputFilter {

	/**
	 * accepts lines from the output and filters the erroneous information.
	 * cases considered:
	 *      1. the "Local user database is empty" message.
	 */
	public String filter(String aLine) {
		// Null and empty lines are dropped too, so callers never receive an empty string.
		if (aLine == null || aLine.length() == 0) {
			return null;
		}

		//return null if it contains "Local user database is empty".
		final String pat = "Local user database is empty";
		
		// The message matches anywhere in the line, not only at its start.
		if (aLine.indexOf(pat) >= 0 ) {
			return null;
		}
		return aLine;
	}
}
