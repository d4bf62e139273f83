/*
 * Drops null or empty response lines and any line containing "no actions specified", passing
 * others through unchanged.
 */
package com.cisco.pdm.pdmdata;

class NoActionsResponseParser implements ResponseParser{
	NoActionsResponseParser() {
	}

	@Override
	public String filter(String line) {
		if (line != null && line.length() != 0) {
			int ix = line.indexOf("no actions specified");
			if (ix >= 0) {
				return null;
			}
			return line;
		} else {
			return null;
		}
	}
}
