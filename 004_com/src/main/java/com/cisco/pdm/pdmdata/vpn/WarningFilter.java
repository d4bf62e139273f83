package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.OutputFilter;

/**
 * Implements output filter interface removing all strings with 
 * "WARNING" keyword.
 */
class WarningFilter implements OutputFilter {
	/**
	 * Returning null drops the line. Null, empty, and lines containing "WARNING" (case-sensitive)
	 * are dropped.
	 */
	public String filter(String text) {
		if (text == null || text.equals("") || text.indexOf("WARNING") >= 0)
			return null;
		return text;
	}
}
