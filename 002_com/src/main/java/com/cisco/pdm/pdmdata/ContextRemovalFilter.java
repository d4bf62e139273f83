/*
 * Returns null for a null, empty or "Removing context" response line, so that line is dropped; any
 * other line passes through unchanged.
 */
package com.cisco.pdm.pdmdata;

class ContextRemovalFilter implements ResponseParser
{
    public String filter(String input)
    {
        if (input == null || input.length() == 0) {
            return null;
        }

        if(input.indexOf("Removing context")>=0) {
        	return null;
        } else {
        	return input;
        }
    }
}
