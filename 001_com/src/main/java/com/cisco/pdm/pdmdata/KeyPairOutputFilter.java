package com.cisco.pdm.pdmdata;

/**
 * Null, empty and key-pair-hostname notices become null; everything else
 * passes unchanged.
 */
class KeyPairOutputFilter implements ResponseParser {

	public String filter(String s) {
		if (s == null || s.equals("") || s.indexOf("%Key pair with hostname") != -1)
			return null;
		return s;
	}
}
