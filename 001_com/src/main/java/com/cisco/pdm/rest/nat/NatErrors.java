/*
 * Holds the error-code strings that the NAT rule resources put into ErrorResponse entries, each
 * paired there with a field name and a message.
 */
package com.cisco.pdm.rest.nat;

public class NatErrors {
	public static final String ERR_INVALID_NAT_RULE = "INVALID-NAT-RULE";
	public static final String ERR_INVALID_DESTINATION = "INVALID-DESTINATION";
	public static final String ERR_INVALID_SERVICE = "INVALID-SERVICE";
	public static final String ERR_INVALID_SOURCE = "INVALID-SOURCE";
	public static final String ERR_DUPLICATE_NAT = "DUPLICATE-NAT";
	public static final String ERR_INVALID_INTERFACE = "INVALID-INTERFACE";
	/**
	 * NatRuleResource.validate reports this when a rule asks to be placed at the top.
	 */
	public static final String ERR_INDEX_OOB = "INDEX-OOB";
	public static final String ERR_INVALID_DNS = "INVALID_DNS";
	public static final String ERR_INVALID_ROUTE_LOOKUP = "INVALID_ROUTE_LOOKUP";
	public static final String ERR_INVALID_PROXY_ARP = "INVALID_PROXY_ARP";
	
}
