package com.cisco.pdm.pdmdata;

/**
 * Applies the base filter first, then drops lines starting with "DHCPv6".
 */
class NonDhcpv6Filter extends BaseResponseFilter {
	@Override
	public String filterLine(String nextLine)
	{
		nextLine = super.filterLine(nextLine);
		if (nextLine == null)
			return null;
		if (nextLine.startsWith("DHCPv6"))
			return null;
		return nextLine;
	}
}
