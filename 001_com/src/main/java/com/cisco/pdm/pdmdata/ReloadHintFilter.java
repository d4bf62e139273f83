package com.cisco.pdm.pdmdata;

/** 
 * Passes a response through unless it is empty or contains the reload hint,
 * in which case it is reported as an error.
 */
class ReloadHintFilter implements ResponseParser {

	/**
	 * Null input, empty input or text containing "Reload or use" all throw, and the exception
	 * carries the raw input.
	 */
	public String filter(String input) throws CliException {
		if ((input!=null)&&(!input.equals(""))) {
			if(input.indexOf("Reload or use")==-1)
				return input;
		}			
		throw new CliException(input, 0);
	}
	
}
