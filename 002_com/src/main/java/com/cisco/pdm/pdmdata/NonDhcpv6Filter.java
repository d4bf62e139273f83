/*
 * Applies the base line filter, then also drops any line that starts with "DHCPv6".
 */
package com.cisco.pdm.pdmdata;

class NonDhcpv6Filter extends BaseLineFilter {
	@Override
	public String filter(String nextLine)
	{
		nextLine = super.filter(nextLine);
		if (nextLine == null)
			return null;
		if (nextLine.startsWith("DHCPv6"))
			return null;
		return nextLine;
	}
}
