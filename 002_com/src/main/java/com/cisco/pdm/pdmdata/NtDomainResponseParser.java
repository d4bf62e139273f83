/*
 * Drops empty lines and the NT domain support notice from a response; every other line passes
 * through unchanged.
 */
package com.cisco.pdm.pdmdata;

class NtDomainResponseParser implements ResponseParser
{
	public String filter(String line)
	{
		if ((line == null) || (line.equals("")))
		{
    		return null;
		}
		else if (line.indexOf("Support for NT domain") != -1)
		{
			return null;
		}
		else
		{
			return line;
		}
	}	
}
