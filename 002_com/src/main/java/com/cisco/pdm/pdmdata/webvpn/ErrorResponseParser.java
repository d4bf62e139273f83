package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ResponseParser;

/**
 * Line filter that keeps only lines containing "ERROR".
 */
class ErrorResponseParser implements ResponseParser
{
	/**
	 * Returning null drops the line. The match is case-sensitive.
	 */
	public String filter(String s)
	{
		return s.indexOf("ERROR") != -1 ? s : null;
	}
}
