package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ResponseParser;

/**
 * A simple parser that looks for lines containing the keyword
 * "WARNING:" and throws a CliException if one is found.
 *
 */
class WarningCheckingParser implements ResponseParser {
    @Override
    public String filter(String line) throws CliException {
        // Null and empty lines are dropped.
        if(line == null || line.equals(""))
            return null;

	// "WARNING:" anywhere in a line aborts, with the whole line in the exception.
	if(line.indexOf("WARNING:") >= 0)
	    throw new CliException(line, 0);	

        return line;
    }
}
