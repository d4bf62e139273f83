package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.StringTokenizer;

/*
 * Populate with a single ARP table entry from one line of output:
 * 
 * interface, IP address, MAC address and an optional trailing "alias" marking a proxy ARP entry
 * 
 */
@JsonPropertyOrder({ "interface", "ipAddress", "macAddress", "proxyArp" })
public class ArpEntry implements CollectionEntry {

	@JsonProperty("interface")
	private String interfaceName;
	
	@JsonProperty("ipAddress")
	private String ipAddress;
	
	@JsonProperty("macAddress")
	private String macAddress;
	
	@JsonProperty("proxyArp")
	private boolean proxyArp = false;
	
	public ArpEntry(String arpEntryLine) {
		// Default whitespace delimiters. The line needs at least three tokens.
		StringTokenizer arpTokens = new StringTokenizer(arpEntryLine);
		interfaceName = arpTokens.nextToken().trim();
		ipAddress = arpTokens.nextToken().trim();
		macAddress = arpTokens.nextToken().trim();
		// Only a fourth token equal to "alias" sets proxyArp. Any other fourth token leaves it
		// false, and later tokens are ignored.
		if (arpTokens.hasMoreElements())
			proxyArp = arpTokens.nextToken().equals("alias");
	}	
	@Override
	public String getKindForCollectionEntry() {
		return "Arp"; 
	}

}
