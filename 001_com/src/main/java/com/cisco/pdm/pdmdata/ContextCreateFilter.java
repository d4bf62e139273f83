package com.cisco.pdm.pdmdata;

/**
 * Filters the response of the create context command: a "cannot create" line
 * is an error, "Creating context" lines and empty ones are dropped.
 */
class ContextCreateFilter implements ResponseParser {

	public String filter(String line) throws CliException {
		if ((line == null) || (line.length() == 0))
			return null;

		if (line.indexOf("cannot create") != -1)
			throw new CliException(line);
		if (line.indexOf("Creating context") >= 0)
			return null;
		return line;
	}
}
