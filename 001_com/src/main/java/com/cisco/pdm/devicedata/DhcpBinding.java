package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Populate with a DHCP binding model based on a line of binding output:
 * 
 *   - address assigned to the host
 *   - hardware address (MAC) of the host
 *   - lease time remaining for the host, in seconds 
 *   
 * Further MAC addresses of the same binding are added with addMacAddress.
 * 
 */
@JsonPropertyOrder({"ipAddress", "macAddresses", "leaseExpirationInSeconds" })
public class DhcpBinding implements CollectionEntry {
	@JsonProperty("ipAddress")
    private String ipAddress;
    
    // Holds the constructor's MAC first, so it is never empty after construction.
    @JsonProperty("macAddresses")
    private Vector<String> macAddresses = new Vector<String>();
    
    @JsonProperty("leaseExpirationInSeconds")
    private String leaseExpirationInSeconds;
    
	// Consumes exactly three tokens in order: IP, MAC, lease. Fewer tokens throw
	// NoSuchElementException.
	public DhcpBinding(StringTokenizer entryTokens) {
		ipAddress = entryTokens.nextToken().trim();
		macAddresses.addElement(entryTokens.nextToken().trim());
		leaseExpirationInSeconds = entryTokens.nextToken().trim();
	}
	
	// Consumes one token. The caller must leave the tokenizer positioned at the additional MAC.
	public void addMacAddress(StringTokenizer entryTokens) {
		macAddresses.addElement(entryTokens.nextToken().trim());
	}

	@Override
	public String getKindForCollectionEntry() {
		return "DhcpBindings";
	}
}
