package com.cisco.pdm.pdmdata;

/**
 * Response filter of the "failover lan unit" and "no failover" commands (FailoverData.ruleDefault).
 * As its siblings CommandOutputFilter and StandbyLockFilter do, it drops blank and one-character
 * lines; every other line is kept.
 */
class StandbyFilter implements ResponseParser {

	public String filter(String line) {
		if (line == null || line.trim().length() <= 1)
			return null;
		return line;
	}
}
