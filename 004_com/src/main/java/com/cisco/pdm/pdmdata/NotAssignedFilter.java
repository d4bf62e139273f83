/*
 * Returns null for null, empty or "not assigned a name yet" output and passes other text
 * unchanged.
 */
package com.cisco.pdm.pdmdata;

class NotAssignedFilter implements OutputFilter {
	public String filter(String s) {
		if (s != null && s.length() != 0)
        {
        	if (s.indexOf("not assigned a name yet") >= 0)
	            s = null;
        } else {
            s = null;
        }
		return s;
	}
}
