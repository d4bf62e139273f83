/*
 * Drops null or empty response lines and lines starting with the classful-networks redistribution
 * notice, returning every other line unchanged.
 */
package com.cisco.pdm.pdmdata;

class RedistributeResponseParser implements ResponseParser {
	RedistributeResponseParser() {
	}

	@Override
	public String filter(String line) {
		if (line != null) {
			if (!line.equals("")) {
				if (line.startsWith("% Only classful networks will be redistributed")) {
					return null;
				}
				return line;
			}
			return null;
		} else {
			return null;
		}
	}
}
