package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

/**
 * Returning null drops the line, and every other line passes through unchanged.
 */
class KeypairNameFilter implements OutputFilter
{
	public String filter(String line)
	{
		// Drop blank lines and key pair or error messages.
		if (line == null || line.equals(""))
		{
			return null;
		}
		if (line.startsWith("Keypair") || line.startsWith("%"))
		{
			return null;
		}
		return line;
	}
}
