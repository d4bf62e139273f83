/*
 * Runs the inherited filter first, then drops text starting with the VLAN or security-level
 * notices or "INFO:", and text containing "swapped with". Any other text is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class OutputFilter extends BaseResponseFilter {
	
	public OutputFilter() {
		super();
	}
	
	// Suppresses informational responses that need not be shown
	@Override
	public String filter(String aString) {
		String temp = super.filter(aString);
		if (temp == null){
			return null;
		}
		else if(temp.startsWith("VLAN number and security level")){
			return null;
		}
		else if(temp.startsWith("Security level for")){
			return null;
		}
		else if(temp.indexOf("swapped with")>=0){
			return null;
		}
		else if(temp.startsWith("INFO:")){
			return null;
		}
		else{
			return temp;
		}
	}
}
