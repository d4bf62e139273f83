/*
 * Holds one route's fields for display. The five required fields are fixed at construction.
 * Metric, extra and notes default to empty strings, and subclasses may change metric and extra.
 * Each subclass defines matches().
 */
package com.cisco.pdm.monitor;

abstract class RouteEntry2
{

	/**
	 * Type labels shared by route subclasses. Note that OSPFv3 is written in mixed case, unlike
	 * the others.
	 */
	public static String TYPE_CONNECTED = "CONNECTED";
	public static String TYPE_STATIC = "STATIC";
	public static String TYPE_LOCAL = "LOCAL";
	public static String TYPE_BGP = "BGP";
	public static String TYPE_EIGRP = "EIGRP";
	public static String TYPE_OSPF = "OSPF";
	public static String TYPE_OSPFV3 = "OSPFv3";
	public static String TYPE_RIP = "RIP";

	// used by all instances
	protected final String network;
	protected final String netmask;
	protected final String gateway;
	protected final String iface;
	protected final String updated;

	/**
	 * These start empty rather than null, so their accessors return "" unless a subclass sets
	 * them.
	 */
	protected String metric = "";
	protected String extra = "";
	protected String notes = "";

	protected RouteEntry2(String network, String netmask, String gateway, String iface,
		String updated, String notes)
	{
		// The required fields are stored as given with no null check, so their getters may return
		// null.
		this.network = network;
		this.netmask = netmask;
		this.gateway = gateway;
		this.iface = iface;
		this.updated = updated;
		// never null
		this.notes = (notes == null ? "" : notes);
	}

	// full accessor
	public String getNetwork()
	{
		return network;
	}

	public String getNetmask()
	{
		return netmask;
	}

	public String getGateway()
	{
		return gateway;
	}

	public String getInterface()
	{
		return iface;
	}

	public String getUpdated()
	{
		return updated;
	}

	// optional accessor
	public String getMetric()
	{
		return metric;
	}

	public String getExtra()
	{
		return extra;
	}

	public String getNotes()
	{
		return notes;
	}

	/**
	 * Each concrete route type decides what matching means.
	 */
	public abstract boolean matches();
}
