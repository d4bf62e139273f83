package com.cisco.pdm.pdmdata;

/**
 * An OutputFilter to translate empty strings to null.
 */
class EmptyToNullConverter implements OutputFilter {
    public String filter(String in) {
	// Null and "" both come out as null, so callers need to check only one empty form.
	if (in == null || in.equals((""))) {
	    return null;
	} else {
	    return in;
	}
    }
}
