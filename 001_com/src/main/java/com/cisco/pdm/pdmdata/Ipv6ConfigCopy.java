package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Router-advertisement and neighbor-discovery properties are left out of JSON for this copy.
 */
@JsonIgnoreProperties({"autoConfig", "routerAdvertInterval", "routerAdvertIntervalUnit", "routerAdvertLifetime", 
	"suppressRouterAdvert", "nDiscoveryPrefixList", "managedAddressConfig", "otherStatefulConfig"})
public class Ipv6ConfigCopy extends Ipv6InterfaceInfo{
	
	/**
	 * Create an empty child object
	 * @param parent
	 */
	public Ipv6ConfigCopy(ConfigObject parent){
		super(parent);
	}
	
	/**
	 * Make a copy object of input {@link Ipv6InterfaceInfo},
	 * including its addresses and prefixes
	 * @param copySource
	 * @param parent
	 */
	public Ipv6ConfigCopy(Ipv6InterfaceInfo copySource, FirewallInterface parent){
		// The copy is owned by the given interface.
		super((ConfigObject) parent);

		this.enabled = copySource.enabled;
		this.enforceEui64 = copySource.enforceEui64;

		if(copySource.linkLocalAddress != null){
			// The link-local address is rebuilt as a new object owned by this copy, so it is not
			// shared with the source.
			this.linkLocalAddress = new NetworkObjectDto(copySource.linkLocalAddress.getAddress(), copySource.linkLocalAddress.getStandbyAddress());
			this.linkLocalAddress.setOwner(this);
		}

		if(copySource.getAddresses() != null){
			// Addresses and prefixes are passed to addAddress and addPrefix as they are, in source
			// order.
			for(Ipv6InterfaceAddress addr : copySource.getAddresses().getObjects()){
				this.addAddress(addr);
			}
		}

		this.dadAttempts = copySource.dadAttempts;
		this.nsInterval = copySource.nsInterval;
		this.reachableTime = copySource.reachableTime;

		if(copySource.getPrefixes() != null){
			for(IPV6Prefix prefix : copySource.getPrefixes().getObjects()){
				this.addPrefix(prefix);
			}
		}
	}
}
