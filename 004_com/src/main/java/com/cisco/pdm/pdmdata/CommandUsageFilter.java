package com.cisco.pdm.pdmdata;

/**
 * Class to remove the command use error message from the text returned to
 * the caller.
 */
class CommandUsageFilter implements OutputFilter {
	/**
	 * Drops the switch usage hint. It also drops null and text of at most one non-blank character.
	 */
	public String filter(String s) {
        if (s != null && s.trim().length() > 1) {
            if (s.indexOf("command can be used to switch.") >= 0)
		s = null;
        } else {
            s = null;
        }
		return s;
	}
}
