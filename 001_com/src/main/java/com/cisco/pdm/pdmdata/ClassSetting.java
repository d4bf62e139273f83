/*
 * Returns null for null or empty output, or for text holding both WARNING and ACTIVE/ACTIVE in any
 * case; otherwise returns the output unchanged.
 */
package com.cisco.pdm.pdmdata;

class ClassSetting implements ResponseParser
{
	@Override
	public String filter(String output)
    {
        if (null == output || output.equals(""))
        {
            return null;
        }
        String uc = output.toUpperCase();

        // Suppress Active/Active warning messages
        if (uc.indexOf("WARNING") >= 0 && uc.indexOf("ACTIVE/ACTIVE") >= 0)
        {
            return null;
        }

		return output;
	}
}
