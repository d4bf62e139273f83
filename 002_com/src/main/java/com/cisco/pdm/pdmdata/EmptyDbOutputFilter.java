/*
 * Filters CLI output: null, empty, or local-user-database-empty responses become null, and
 * anything else is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class EmptyDbOutputFilter implements ResponseParser {
    @Override
    public String filter(String inStr) {
    	
    	if (inStr == null || inStr.length() == 0) {
    		return null;
    	}
    	if (inStr.indexOf("Local user database is empty") >= 0) {
    		return null;
    	}		
    	return inStr;
    }
}
