package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.LineFilter;

/**
 * A filter that drops empty lines and the "Enabling learning" /
 * "Disabling learning" messages from device responses.
 */
class LearningMessageFilter implements LineFilter {
	/**
	 * Returning null drops the line. Any other line, including one of only spaces, passes through
	 * unchanged.
	 */
	@Override
	public String filter(String line) {
		if (line == null || line.equals("") ||
			line.startsWith("Enabling learning") || line.startsWith("Disabling learning"))
			return null;
		return line;
	}
}
