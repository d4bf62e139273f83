/*
 * Raises a CliException, built with a second argument of 0, for a line starting with the connector
 * prerequisites notice; other lines, including null, come back unchanged.
 */
package com.cisco.pdm.pdmdata;

/**
 * Parse the response from umbrella
 */
class UmbrellaResponseParser implements ResponseParser
{
	public String filter(String line) throws CliException
	{
		if ((line != null)
			&& (line.startsWith("Please make sure all the Umbrella Connector prerequisites are satisfied:")))
		{
			throw new CliException(line, 0);
		}
		return line;
	}
}
