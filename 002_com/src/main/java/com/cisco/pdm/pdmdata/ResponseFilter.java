/*
 * Screens single CLI response lines. Informational or warning lines become null so that callers
 * skip them, and all other lines, including any that contain "ERROR:", come back unchanged.
 */
package com.cisco.pdm.pdmdata;

class ResponseFilter implements ResponseParser {
	/**
	 * This text is matched as a substring inside a line that is otherwise suppressed.
	 */
	public static final String STANDBY_NOT_CREATED_MESSAGE = "No standby session will be created in a single-chassis cluster when 'remote-chassis' is the backup distribution mode.";
	// Suppresses informational responses; returns other lines unchanged
	public String filter(String s) throws CliException {
		// The "ERROR:" test comes first, so a line such as "WARNING: ... ERROR: ..." is returned
		// rather than dropped.
		if( s!=null && 
			!s.contains("ERROR:") && 
			(
			  s.startsWith("INFO: ") ||
			  s.startsWith("WARNING:") ||
			  s.startsWith("Cryptochecksum") ||
			  (s.indexOf("Cluster interface-mode is changed to")>=0) ||
			  (s.indexOf("The requested mode is the SAME as")>=0) ||
			  (s.indexOf("Strongly recommend to configure a virtual MAC")>=0) ||
			  (s.indexOf("might want to remove vss-id from those member interface(s)")>=0) ||
			  (s.indexOf("Waiting for the earlier webvpn instance to terminate")>=0) ||
			  (s.indexOf("Non-cluster interface config is cleared")>=0) ||
			  (s.indexOf("CLACP vss-load-balance is enabled, this assume all cluster units")>=0) ||
			  (s.indexOf("WARNING: Channel-group")>=0) ||
			  (s.indexOf("Clustering will be disabled")>=0)
			)
		  )
		{
			// Among suppressed lines, this one alone is escalated into a CliException with code 1
			// instead of being silently discarded.
			if ((s.indexOf(ResponseFilter.STANDBY_NOT_CREATED_MESSAGE) >= 0)) {
				throw new CliException(STANDBY_NOT_CREATED_MESSAGE,1);
			}
			return null;
		}
		return s;
	}
}
