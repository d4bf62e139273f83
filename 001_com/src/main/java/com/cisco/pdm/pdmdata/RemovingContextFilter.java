/*
 * Returns null for null, empty, or "Removing context" responses; otherwise the input unchanged.
 */
package com.cisco.pdm.pdmdata;

class RemovingContextFilter implements ResponseParser {

	public String filter(String input) {
		if(input!=null&&input.length()!=0) {
			if(input.indexOf("Removing context")>=0)
				return null;
			else
				return input;
		}			
		return null;
	}
	
}
