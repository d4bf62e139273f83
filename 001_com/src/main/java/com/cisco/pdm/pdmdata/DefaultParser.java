package com.cisco.pdm.pdmdata;

/**
 * The filter a setting gets when it names no other: a response is kept as it
 * stands, and only a null or empty one is dropped.
 */
class DefaultParser implements ResponseParser {

	@Override
	public String filter(String input) {
		if (input == null || input.equals(""))
			return null;
		return input;
	}
}
