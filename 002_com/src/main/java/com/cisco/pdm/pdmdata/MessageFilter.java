package com.cisco.pdm.pdmdata;

/**
 * A simple filter class to remove messages that aren't important
 */
class MessageFilter implements LineFilter {
	/**
	 * Filter out messages that aren't important when modifying the running config.
	 *
	 * @param lineArg - the line to filter
	 *
	 * @return filtered line
	 */
	@Override
	public String filter(String lineArg) {
		// Returning null drops the line; empty lines, route-removal notices and DHCP client
		// failover messages are dropped, and everything else passes unchanged.
		if (lineArg == null || lineArg.length() == 0) {
			return null;
		}

		if (lineArg.startsWith("Cannot remove route entry")) {
			return null;
		}
		if (lineArg.startsWith("DHCP Client") && lineArg.indexOf("Failover") >= 0) {
			return null;
		}
		return lineArg;
	}
}
