/*
 * Builds one DNS host entry from a shared tokenizer positioned at the host name, consuming six
 * tokens in order. Further addresses of the same host are read by addIpAddress from whatever
 * tokenizer it is given.
 */
package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Populate with a DNS host entry: host name, the two flag tokens (temporary / OK),
 * idle time, type and the first IP address. Further addresses are added with addIpAddress.
 */
public class DnsHost implements CollectionEntry {

	@JsonProperty("hostName")
	public String hostName;
	
	@JsonProperty("permanent")
	public String permanent;
	
	@JsonProperty("active")
	public String active;
	
	@JsonProperty("idleTimeInHours")
	public String idleTimeInHours;
	
	@JsonProperty("ipAddresses")
	public Vector<String> ipAddresses;

	public DnsHost (StringTokenizer hostEntry) {
		
		ipAddresses = new Vector<String>();
		
		this.hostName = hostEntry.nextToken().trim();
		// Any second token containing "temp" marks the entry as not permanent.
		if (hostEntry.nextToken().indexOf("temp") != -1) {
			this.permanent = "No";
		} else { 
			this.permanent = "Yes";
		}
		if (hostEntry.nextToken().indexOf("OK") != -1) {
			this.active = "Yes";
		} else {
			this.active = "No";
		}
		String idle = hostEntry.nextToken().trim();
		try {
			// The idle value is kept only if it parses as an int; other text, or a number beyond
			// the int range, becomes "-".
			Integer.parseInt(idle);
			this.idleTimeInHours = idle;
		} catch (NumberFormatException nfe) {
			this.idleTimeInHours = "-";
		}
		hostEntry.nextToken(); // type
		String ipAddress = hostEntry.nextToken().trim();
		ipAddresses.addElement(ipAddress);
	}
	
	/**
	 * Reads just one token and adds it as an extra address for this host.
	 */
	public void addIpAddress(StringTokenizer hostEntry) {
		String ipAddress = hostEntry.nextToken().trim();
		ipAddresses.addElement(ipAddress);		
	}
	
	@Override
	public String getKindForCollectionEntry() {
		return "DnsHosts";
	}
	
}
