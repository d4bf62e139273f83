package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.OutputFilter;

/** Passes only lines that contain ERROR. */
class ErrorLineFilter implements OutputFilter
{
	public String filter(String input)
	{
		// The match is case-sensitive, and returning null drops the line.
		if (input.indexOf("ERROR") != -1)
			return input;
		else
			return null;
	}
}
