/*
 * Returns null for null, empty or "Removing context" output; any other text passes unchanged.
 */
package com.cisco.pdm.pdmdata;

class ContextRemovedFilter implements OutputFilter {
	public String filter(String s) {
		if (s != null && s.length() != 0)
		{
			if (s.indexOf("Removing context") >= 0)
				s = null;
		} else {
            s = null;
        }
		return s;
	}
}
