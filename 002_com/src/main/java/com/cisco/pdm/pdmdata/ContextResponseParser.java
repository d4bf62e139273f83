/*
 * Filters context-creation output: drops empty and progress lines, turns a 'cannot create' line
 * into a CliException, and passes other lines through.
 */
package com.cisco.pdm.pdmdata;

/**
 * Filters the response of the create context command
 */
class ContextResponseParser implements ResponseParser
{
	public String filter(String line) throws CliException
	{
		if ((line == null) || (line.length() == 0))
		{
    		return null;
		}
		if (line.indexOf("cannot create") != -1)
		{
			throw new CliException(line);
		}
		else if (line.indexOf("Creating context") >= 0)
		{
			return null;
		}
		else
		{
			return line;
		}
	}	
}
