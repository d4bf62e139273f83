package com.cisco.pdm.pdmdata.alertsubscription;

/**
 * Defines the identities of the alert groups supported by an ASA device's ASDM
 * Call Home support.
 * 
 */
public enum AlertGroup {
	/**
	 * Each group's text form is its name in lower case, e.g. SYSLOG gives "syslog".
	 */
	CONFIGURATION, DIAGNOSTIC, ENVIRONMENT, INVENTORY, SNAPSHOT, SYSLOG, TELEMETRY, THREAT;

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}

	/**
	 * Matches the lower-case form exactly, so "SYSLOG" or an unknown name returns null.
	 */
	public static AlertGroup fromString(String s) {
		AlertGroup[] alertGroupValues = AlertGroup.values();
		for (AlertGroup alertGroupValue : alertGroupValues) {
			if (alertGroupValue.toString().equals(s)) {
				return alertGroupValue;
			}
		}
		return null;
	}
}
