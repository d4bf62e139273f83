/*
 * Drops empty or null output lines and two known informational messages, passing every other line
 * through unchanged.
 */
package com.cisco.pdm.pdmdata;

class MessageFilter implements OutputFilter {
	public String filter(String line) {
		if( line == null || line.length() == 0 || line.startsWith("Cannot remove route entry") )
			return null;
		if( line.startsWith("DHCP Client") && line.indexOf("Failover") >= 0 ) {
			return null;
		}
		return line;
	}
}
