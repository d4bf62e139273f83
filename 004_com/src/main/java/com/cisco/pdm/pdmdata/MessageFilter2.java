package com.cisco.pdm.pdmdata;

/**
 * MessageFilter2 is a generic type of message filter.
 *
 */
class MessageFilter2 extends CaseInsensitiveWarningFilter {

	/**
	 * Filters out information messages that the user does not need to worry about.
	 * 
	 * @param warning The warning
	 * @return the warning or null.
	 */
	public String filter(String warning) {
		// The base filter runs first. A null from it ends filtering before the checks below.
		warning = super.filter(warning);
		if (warning == null) {
			return null;
		}
		if (warning.startsWith("VLAN number and security level")) {
			return null;
		} else if (warning.startsWith("Security level for")) {
			return null;
		} else if (warning.indexOf("swapped with") >= 0) {
			return null;
		} else if (warning.startsWith("INFO:")) {
			return null;
		}
		return warning;
    }
}
