package com.cisco.pdm.pdmdata;

class FailoverResponseFilter implements ResponseParser {
	/**
	 * Filters a device response to a failover command.
	 * 
	 * @param buf
	 *            incoming response message
	 * @return null for responses that need no reporting, otherwise the
	 *         response
	 * @throws CliException
	 *             for the failover interface holdtime information
	 */
	@Override
	public String filter(String buf) throws CliException {

		// This is checked before the null test and before the "INFO: " rule below, which would
		// otherwise drop the holdtime message.
		if (buf != null && buf.startsWith("INFO: Failover interface holdtime")) {
			throw new CliException(buf, 0);
		}
		
		if (buf == null) {
			return null;
		}
		
		if (buf != null && buf.indexOf("No change to the stateful interface") >= 0) {
			return null;
		}
		
		if (buf.startsWith("Non-failover interface config is cleared on")) {
			return null;
		}
		
		if (buf.startsWith("Waiting for the earlier webvpn instance to terminate...")) {
			return null;
		}
		if (buf.startsWith("INFO: ")) {
			return null;
		}
		if (buf.startsWith("WARNING:")) {
			return null;
		}
		if (buf != null && buf.indexOf("Could not fetch the URL") >= 0) {
			return null;
		}
	
		// Any other response is returned unchanged for reporting.
		return buf;
	}
}
