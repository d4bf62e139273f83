package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CliConnection;

/**
 * Output filter that passes a value through only when it matches the
 * expected CLI response, and remembers the last value it received.
 */
public class StringMatcher implements OutputFilter {
	private String value;

	// if the value matches the string we are watching 
	// for, the value will be returned, otherwise null.
	// getValue will return the last string we received
	// and we don't interpret it.
	public String filter(String value) {
		// Stored before the comparison, so getValue returns the last input even when filter
		// returned null.
		this.value = value;
		return value.equals(CliConnection.AUTH_FAILED_MESSAGE) ? value : null;
	}

	public String getValue() {
		return value;
	}
}
