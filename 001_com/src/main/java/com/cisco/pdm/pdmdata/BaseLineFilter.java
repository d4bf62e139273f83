package com.cisco.pdm.pdmdata;

/**
 * Drops null and empty output, and output holding "WARNING" in any case;
 * other output passes unchanged. NoiseFilterParser and ComputedHashFilter
 * run it first.
 */
class BaseLineFilter implements ResponseParser {

	public String filter(String input) {
		if ((input == null) || (input.equals("")))
			return null;

		if (input.toUpperCase().indexOf("WARNING") >= 0)
			return null;

		return input;
	}
}
