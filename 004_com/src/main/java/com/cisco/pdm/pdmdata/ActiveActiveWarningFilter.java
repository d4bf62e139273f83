package com.cisco.pdm.pdmdata;

/**
 * Class to remove the Active/Active warning message to the CLI from the
 * text returned to the caller.
 */
class ActiveActiveWarningFilter implements OutputFilter {
	/**
	 * Drops text containing both WARNING and ACTIVE/ACTIVE in any letter case. It also drops null
	 * or empty text.
	 */
	public String filter(String s) {
        if(s != null && !s.equals("")) {
		    String UCS = s.toUpperCase();
    		if((UCS.indexOf("WARNING") >= 0) && (UCS.indexOf("ACTIVE/ACTIVE") >= 0))
	        {
        		s = null;
	        }
        } else {
            s = null;
        }
		return s;
	}
}
