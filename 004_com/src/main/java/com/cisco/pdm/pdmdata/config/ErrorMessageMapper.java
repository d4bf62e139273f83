/*
 * Maps device output that ends in the invalid-input marker error to a value-limit message; any
 * other output gives null.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

class ErrorMessageMapper implements OutputFilter
{
	public String filter(String msg)
	{
		if (msg.endsWith("ERROR: % Invalid input detected at '^' marker.\n"))
			return "ERROR: % Value exceeds limit.";
		else
			return null;
	}

}
