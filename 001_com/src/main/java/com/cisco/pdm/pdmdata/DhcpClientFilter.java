package com.cisco.pdm.pdmdata;

class DhcpClientFilter implements ResponseParser
{
	/**
	 * Only non-empty lines pass. Both startsWith checks are case-sensitive, unlike the match in
	 * ClassSetting.
	 */
	@Override
	public String filter(String output)
    {
        // Remove blank lines and failed route removals
        if (output != null && output.length() != 0 && !output.startsWith("Cannot remove route entry"))
        {
            // Suppress failover lines
            if (output.startsWith("DHCP Client") && output.indexOf("Failover") >= 0)
            {
                return null;
            }

            return output;
        }

		return null;
	}
}
