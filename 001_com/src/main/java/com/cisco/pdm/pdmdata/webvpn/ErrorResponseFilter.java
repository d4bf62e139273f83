/*
 * Passes a device response through only when it contains "ERROR", and otherwise returns null; a
 * null response throws.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ResponseParser;

class ErrorResponseFilter implements ResponseParser {

	@Override
	public String  filter(String response) {
		if (response.indexOf("ERROR") == -1)
			return null;
		else 
		return response;
	}
}
