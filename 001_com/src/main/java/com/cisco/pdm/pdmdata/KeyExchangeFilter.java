/*
 * Returns a non-empty response unchanged, but null when it mentions the key exchange notice.
 */
package com.cisco.pdm.pdmdata;

class KeyExchangeFilter implements ResponseParser, OutputFilter {

	public String filter(String input)  {
		if ((input!=null)&&(!input.equals(""))) 
			if (input.indexOf("Key exchange is now based on")==-1) 
				return input;
		return null;
	}
	
}
