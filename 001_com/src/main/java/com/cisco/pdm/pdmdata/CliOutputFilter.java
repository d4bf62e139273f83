package com.cisco.pdm.pdmdata;

/**
 * Turns the maximum-session limit warning into a reboot notice, and drops
 * "INFO: " and "WARNING:" lines; other lines pass (less a leading newline).
 */
class CliOutputFilter implements ResponseParser {

	public String filter(String response) throws CliException {
		if (response != null) {
			if (response.startsWith("WARNING: The new maximum-session limit will take effect")) {
				String message = "The new maximum session limit will take effect after a reboot.";
				if (response.contains("Failover Detected"))
					message += "\nThis ASA is configured for failover. Please remember to reboot both devices in the failover set. This can be done with zero downtime by rebooting one at a time.";
				throw new CliException(message, 0);
			}
			if (response.startsWith("\n"))
				response = response.substring(1);
			if (response.startsWith("INFO: ") || response.startsWith("WARNING:"))
				return null;
		}
		return response;
	}
}
