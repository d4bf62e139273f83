/*
 * A traceroute entry type with no state or behaviour of its own. Each of its four constructors
 * forwards its arguments unchanged, in the same order, to the BaseEntry constructor of matching
 * shape. The forms range from minimum TTL, destination and extension alone up to the form that
 * adds port, source and execution count.
 */
package com.cisco.pdm.ui;

import com.cisco.common.gui.BaseEntry;

public class TraceRouteEntry extends BaseEntry
{
	public TraceRouteEntry(int min_Ttl, String destAddress, String extn)
	{
		super(min_Ttl, destAddress, extn);
	}

	public TraceRouteEntry(int min_Ttl, String name, int max_Ttl, int maxFail,
			int offset, int packSize, int probes, int timeout, int tos,
			int vrfName, String destAddress, String extn)
	{
		super(min_Ttl, name, max_Ttl, maxFail, offset, packSize, probes,
				timeout, tos, vrfName, destAddress, extn);
	}

	public TraceRouteEntry(int min_Ttl, String name, int max_Ttl, int maxFail,
			int offset, int packSize, int probes, int timeout, int tos,
			int vrfName, int port, String destAddress, String extn)
	{
		super(min_Ttl, name, max_Ttl, maxFail, offset, packSize, probes,
				timeout, tos, vrfName, port, destAddress, extn);
	}

	/**
	 * Package-private, unlike the other three constructors.
	 */
	TraceRouteEntry(int min_Ttl, String name, int max_Ttl, int maxFail,
			int offset, int packSize, int probes, int timeout, int tos,
			int vrfName, int port, int source, int numExecutions,
			String destAddress, String extn)
	{
		super(min_Ttl, name, max_Ttl, maxFail, offset, packSize, probes,
				timeout, tos, vrfName, port, source, numExecutions, destAddress, extn);
	}

}
