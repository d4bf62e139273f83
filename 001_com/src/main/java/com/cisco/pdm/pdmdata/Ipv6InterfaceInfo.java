/*
 * Holds the IPv6 settings of one firewall interface and turns the difference between two such
 * objects into CLI lines. The settings are an enable flag, the global addresses, an optional
 * link-local address, the neighbor-discovery prefixes and several timers. Most setters change a
 * field only when the value differs and then mark the object modified. The address and prefix
 * collections keep their own modified state, and resetModified clears it along with the object's.
 * Jackson maps the fields and the array and unit accessors to and from JSON.
 * generateInterfaceDelta first stamps the interface mode command on both sides and their children,
 * then generateDelta emits lines in a fixed order, with the enforce-eui64 line last in global
 * mode.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The base class's objectId is left out of JSON, and the key order of the serialized output
 * follows the list given here.
 */
@JsonIgnoreProperties("objectId")
@JsonPropertyOrder({"enabled", "autoConfig", "enforceEUI64", "managedAddressConfig", "nsInterval", "dadAttempts", "nDiscoveryPrefixList", "otherStatefulConfig", "routerAdvertInterval","routerAdvertIntervalUnit", "routerAdvertLifetime", "suppressRouterAdvert",  "reachableTime", "linkLocalAddress", "allAddresses"})
public class Ipv6InterfaceInfo extends ConfigObject
{
	// Starts at DEFAULT_DAD_ATTEMPTS (1) and is emitted as "ipv6 nd dad attempts {0}" when it
	// differs from the old value.
	@JsonProperty("dadAttempts")
	public int dadAttempts;
    public static final int DISABLED_VALUE = 0;
    public static final int DEFAULT_RA_INTERVAL_SEC = 600; // 10 minutes
	public static final int DEFAULT_DAD_ATTEMPTS = 1;
	public static final int DEFAULT_NS_INTERVAL = 1000;
	// Millisecond amounts: ONE_HOUR_MSEC is 60*60*1000 = 3,600,000, the same value as
	// MAX_RA_INTERVAL_MSEC, and THIRTY_MINUTES_MSEC is 1,800,000.
	public static final int ONE_HOUR_MSEC = 60*60*1000;
	public static final int MSEC_PER_SECOND = 1000;
	public static final int HALF_SECOND_MSEC = 500;
	public static final int THIRTY_MINUTES_MSEC = 30*60*1000;
	public static final int MAX_DAD_ATTEMPTS = 3;

    // DEFAULT_RA_LIFETIME and DEFAULT_RA_INTERVAL are what the owner constructor assigns;
    // DEFAULT_RA_INTERVAL_SEC is a separate value and is not used by the constructors.
    public static final int DEFAULT_RA_LIFETIME = 1800;
	public static final int DEFAULT_RA_INTERVAL = 200;
	public static final int ZERO_VALUE = 0;
	public static final int DEFAULT_REACHABLE_TIME = 9000;

	public static final int HALF_HOUR_SEC = 1800;
	public static final int UNSET_VALUE = 0;
	public static final int MAX_RA_INTERVAL_MSEC = 3600000;
	public static final int MIN_REACHABLE_TIME = 0;
	
	@JsonProperty("autoConfig")
	private boolean autoConfig;
    @JsonProperty("managedAddressConfig")
    private boolean managedAddressConfig;
    @JsonProperty("otherStatefulConfig")
    private boolean otherStatefulConfig;
	// Global addresses only; the link-local address is kept apart in linkLocalAddress. JSON
	// carries them as "ipv6Addresses".
	private KeyedCollection<Ipv6InterfaceAddress> addresses;
	// Neighbor-discovery prefixes, carried in JSON as "nDiscoveryPrefixList" and diffed as a
	// collection in generateDelta.
	private KeyedCollection<IPV6Prefix> prefixes;
	
	/* Note that this field can be null! */
	@JsonProperty("linkLocalAddress")
	@JsonIgnoreProperties(value={"prefixLength"})
	public Ipv6InterfaceAddress linkLocalAddress = null;
	
	@JsonProperty("enabled")
	public boolean enabled;
	@JsonProperty("enforceEUI64")
	public boolean enforceEui64;
	@JsonProperty("nsInterval")
	public int nsInterval;
	// When true, routerAdvertInterval is in milliseconds; JSON sees it as the string property
	// routerAdvertIntervalUnit, "msec" or "sec".
	public boolean routerAdvertIntervalMsec;  // msec or sec
	public int routerAdvertInterval;
	@JsonProperty("routerAdvertLifetime")
	public int routerAdvertLifetime;
	@JsonProperty("reachableTime")
	public int reachableTime;
    @JsonProperty("suppressRouterAdvert")
    public boolean suppressRouterAdvert;
	
    
    // Used by generateDelta as the baseline when there is no old config, so only values that
    // differ from these defaults produce lines.
    public Ipv6InterfaceInfo() {
    	this((ConfigObject) null);
    }

	public Ipv6InterfaceInfo(ConfigObject owner)
	{
    	super(owner);
    	// Both collections take this object as their owner, so changes to their elements are
    	// tracked under this info.
    	addresses =  new KeyedCollection<Ipv6InterfaceAddress>(this);
		dadAttempts = DEFAULT_DAD_ATTEMPTS;
		nsInterval = DEFAULT_NS_INTERVAL;
		prefixes = new KeyedCollection<IPV6Prefix>(this);
		routerAdvertInterval = DEFAULT_RA_INTERVAL;
		routerAdvertLifetime = DEFAULT_RA_LIFETIME;
		reachableTime = ZERO_VALUE;
	}
    
    // Backs clone(). Every field is copied from the source rather than taking the owner
    // constructor's defaults.
    private Ipv6InterfaceInfo(Ipv6InterfaceInfo copy_from) {
    	super((ConfigObject) null);
    	if (copy_from != null) {
    		// The clone keeps the source's owner, so getOwnerDevice and getFirewall still resolve
    		// for it.
    		setOwner(copy_from.getOwner());
    		
			// The collection is rebuilt with the clone as its owner, so the clone and the source
			// do not share a collection object.
			addresses = new KeyedCollection<Ipv6InterfaceAddress>(this, copy_from.addresses);
			autoConfig = copy_from.autoConfig;
			enabled = copy_from.enabled;
			enforceEui64 = copy_from.enforceEui64;
			// A new address object is built from the source's and re-owned, so the two infos never
			// hold the same link-local instance.
			if (copy_from.linkLocalAddress != null) {
				linkLocalAddress = new Ipv6InterfaceAddress(copy_from.linkLocalAddress);
				linkLocalAddress.setOwner(this);
			}
			dadAttempts = copy_from.dadAttempts;
			managedAddressConfig = copy_from.managedAddressConfig;
			otherStatefulConfig = copy_from.otherStatefulConfig;
			nsInterval = copy_from.nsInterval;
			prefixes = new KeyedCollection<IPV6Prefix>(this, copy_from.prefixes);
			routerAdvertInterval = copy_from.routerAdvertInterval;
    		routerAdvertIntervalMsec = copy_from.routerAdvertIntervalMsec;
			routerAdvertLifetime = copy_from.routerAdvertLifetime;
			reachableTime = copy_from.reachableTime;
			suppressRouterAdvert = copy_from.suppressRouterAdvert;			
		}
    }

    /* 
     * ====================================================================
     * === PUBLIC METHODS                                               ===
     * ====================================================================
     */    
    
    public static Ipv6InterfaceInfo copyFor(Ipv6InterfaceInfo ipv6Info, FirewallInterface owner) {
    	// Unlike clone, the copy is owned by the given interface, so it can be attached to another
    	// interface. A null source yields a fresh info with defaults.
    	if (ipv6Info == null) {
    		return new Ipv6InterfaceInfo(owner);
    	} else {
    		// The owner constructor applies the defaults first, and the lines below then overwrite
    		// every field from the source.
    		Ipv6InterfaceInfo copy = new Ipv6InterfaceInfo(owner);
    		copy.addresses = new KeyedCollection<Ipv6InterfaceAddress>(copy, ipv6Info.addresses);
			copy.autoConfig = ipv6Info.autoConfig;
			copy.enabled = ipv6Info.enabled;
			copy.enforceEui64 = ipv6Info.enforceEui64;
			if (ipv6Info.linkLocalAddress != null) {
				copy.linkLocalAddress = new Ipv6InterfaceAddress(ipv6Info.linkLocalAddress);
				copy.linkLocalAddress.setOwner(copy);
			}
			copy.dadAttempts = ipv6Info.dadAttempts;
			copy.managedAddressConfig = ipv6Info.managedAddressConfig;
			copy.otherStatefulConfig = ipv6Info.otherStatefulConfig;
			copy.nsInterval = ipv6Info.nsInterval;
			copy.prefixes = new KeyedCollection<IPV6Prefix>(copy, ipv6Info.prefixes);
			copy.routerAdvertInterval = ipv6Info.routerAdvertInterval;
    		copy.routerAdvertIntervalMsec = ipv6Info.routerAdvertIntervalMsec;
			copy.routerAdvertLifetime = ipv6Info.routerAdvertLifetime;
			copy.reachableTime = ipv6Info.reachableTime;
			copy.suppressRouterAdvert = ipv6Info.suppressRouterAdvert;
			return copy;
    	}
    }

    // Reports the collection's own modified flag, which the scalar setters here do not touch.
    public boolean isAddressesModified() {
    	return addresses.isModified();
    }

    public boolean isPrefixesModified() {
    	return prefixes.isModified();
    }

    @JsonProperty("routerAdvertIntervalUnit")
    public String getRouterAdvertIntervalUnit() {
    	// For example, a flag set to true serializes as "msec".
    	return routerAdvertIntervalMsec ? "msec" : "sec";
    }
    
    @JsonProperty("routerAdvertIntervalUnit")
    public void setRouterAdvertIntervalUnit(String unit) throws JsonMappingException {
        // A null unit leaves the flag as it is. The match ignores case, so "MSEC" sets
        // milliseconds. Any other text fails deserialization. The object is not marked modified
        // here.
        if( unit == null )
        	return;
       if (unit.equalsIgnoreCase("msec")) {
    	   routerAdvertIntervalMsec = true;
       } else if (unit.equalsIgnoreCase("sec")) {
    	   routerAdvertIntervalMsec = false;
       } else {
    	   throw new JsonMappingException("Invalid time unit '" + unit + "'. It must be either 'sec' or 'msec'.");
       }
    }

	public boolean isConfigured() {
    	// Autoconfig alone does not count as configured here, unlike in hasNonDefaultConfig.
    	return enabled || !addresses.isEmpty() || linkLocalAddress != null;
    }
    
    @Override
    public void setModeCommand(String mode_command) {
    	// The mode is pushed down to both collections, each of their elements and the link-local
    	// address, so every line the children emit lands under the same interface mode. It must
    	// run before generateDelta.
    	super.setModeCommand(mode_command);
		addresses.setModeCommand(mode_command);
		for (com.cisco.pdm.pdmdata.Ipv6InterfaceAddress addr : addresses.getObjects())
			addr.setModeCommand(mode_command);
		if (linkLocalAddress != null)
			linkLocalAddress.setModeCommand(mode_command);
		prefixes.setModeCommand(mode_command);
		for (com.cisco.pdm.pdmdata.ipv6.IPV6Prefix prefix : prefixes.getObjects())
			prefix.setModeCommand(mode_command);
    }
    
    public void addAddress(Ipv6InterfaceAddress addr)
    {
		addresses.addObject(addr);
    }
    
    public Ipv6InterfaceAddress createAddressWithKey(IpAddress address, NetworkMask mask,
    												 IpAddress peer, boolean standby)
    {
		return createNamedAddress(address, mask, peer, standby, null);
	}
    
	public Ipv6InterfaceAddress createNamedAddress(IpAddress address, NetworkMask mask,
												   IpAddress peer, boolean standby,
												   String name)
	{
		// The address starts with an empty, sorted tag set.
		Ipv6InterfaceAddress result = new Ipv6InterfaceAddress(address, mask, peer, standby, name, new java.util.TreeSet<String>());
		addAddress(result);

		// The subnet is registered only when this info is reachable from a firewall.
		Firewall fw = getFirewall();
		if (fw != null) {
			NatPolicy primaryBlocks = fw.getPrimaryBlocks();
			// applyNetmask reduces the address to its network. The object that
			// addNetworkObjectInstance returns is the one that gets named.
			NetworkObject network = primaryBlocks.addNetworkObjectInstance(new NetworkObject(address.applyNetmask(mask), mask));
			// Only an unnamed network gets a name, built from the owning interface's nameif, and
			// only when that nameif is not empty.
			if (network.getName6() == null) {
				FirewallInterface owner = getOwnerDevice();
				if (owner != null) {
					String iface = owner.getNameIf();
					if (!isEmptyString(iface)) {
						String networkName = iface + "-network6";
						String name63 = networkName;
						int suffix = 0;
						// The suffix is pre-incremented, so names run from the base upward. For
						// example, with nameif "inside" the name is "inside-network6", then
						// "inside-network6-1", "inside-network6-2" and so on until
						// findNetworkObjectByName finds none.
						while(primaryBlocks.findNetworkObjectByName(name63) != null)
							name63 = networkName + '-' + ++suffix;
						network.setName(name63);
					}
				}
			}
		}
		return result;
    }
    
    public Ipv6InterfaceAddress createAddressWithPeer(IpAddress address, NetworkMask mask,
													  IpAddress peer)
    {
		return createAddressWithKey(address, mask, peer, false);
    }
    
    public Ipv6InterfaceAddress createAddressSimple(IpAddress address, NetworkMask mask)
    {
		return createAddressWithPeer(address, mask, null);
    }
    
    public boolean containsAddress(Ipv6InterfaceAddress addr)
    {
		// The match is by object key, so a different instance with the same key counts as
		// contained.
		return addresses.containsKey(addr.getObjectKey());
    }
    
    public Ipv6InterfaceAddress getAddress(Ipv6InterfaceAddress addr)
    {
		// Returns the stored instance with the same key, which need not be the argument itself.
		return addresses.getObject(addr.getObjectKey());
    }
    
    public void removeAddress(Ipv6InterfaceAddress addr)
    {
		addresses.removeObject(addr);
    }

    public KeyedCollection<Ipv6InterfaceAddress> getAddresses()
    {
		return addresses;
    }

    @JsonProperty("ipv6Addresses")
    public Ipv6InterfaceAddress[] getIpv6Addresses()
    {
    	// Returns an array snapshot for JSON; changing the array does not change the collection.
    	Ipv6InterfaceAddress[] result = new Ipv6InterfaceAddress[addresses.getObjects().size()];
    	addresses.getObjects().toArray(result);
    	return result;
    }
    
    @JsonProperty("ipv6Addresses")
    public void setIpv6Addresses(Ipv6InterfaceAddress[] val)
    {
    	// Each element is added to the existing entries without clearing them first, so
    	// deserializing into a populated object merges the two sets.
    	for(Ipv6InterfaceAddress addr: val) {
    		addresses.addObject(addr);
    	}
    }

    public List<Ipv6InterfaceAddress> getAllAddresses()
    {
    	// A new list with the global addresses first and the link-local address, if any, last.
    	// Jackson serializes it as "allAddresses".
    	List<Ipv6InterfaceAddress> result = new ArrayList<Ipv6InterfaceAddress>(addresses.getObjects());
    	if (linkLocalAddress != null) {
    		result.add(linkLocalAddress);
    	}
    	return result;
    }

    public KeyedCollection<IPV6Prefix> getPrefixes()
    {
    	return prefixes;
    }
    
    @JsonProperty("nDiscoveryPrefixList")
    public IPV6Prefix[] getNDiscoveryPrefixList()
    {
    	// Returns an array snapshot of the prefixes for JSON.
    	IPV6Prefix[] result = new IPV6Prefix[prefixes.getObjects().size()];
    	prefixes.getObjects().toArray(result);
    	return result;
    }

    @JsonProperty("nDiscoveryPrefixList")
    public void setNDiscoveryPrefixList(IPV6Prefix[] val)
    {
    	// Each element is added to the existing prefixes without clearing them first.
    	for(IPV6Prefix prefx: val) {
    		prefixes.addObject(prefx);
    	}
    }
    
    public void removePrefix(IPV6Prefix prefix)
    {
		prefixes.removeObject(prefix);
    }
    
    public void addPrefix(IPV6Prefix prefix)
    {
		prefixes.addObject(prefix);
    }
    
    public boolean containsPrefix(IPV6Prefix prefix)
    {
		return prefixes.containsKey(prefix.getObjectKey());
    }

    @Override
    public Ipv6InterfaceInfo clone() {
    	// Delegates to the copy constructor, so the clone keeps this object's owner.
    	return new Ipv6InterfaceInfo(this);
    }
    
    @Override
    public boolean equals(Object rhs)
    {
		if (rhs == this) return true;
		else if (!(rhs instanceof Ipv6InterfaceInfo)) return false;
		return equalsConfig((Ipv6InterfaceInfo) rhs);
    }
    
    public boolean equalsConfig(Ipv6InterfaceInfo rhs)
    {
		// The owner and the modified flags are not compared. The link-local addresses go through
		// bothEqual because either side can be null.
		return rhs != null &&
			rhs.autoConfig == autoConfig &&
			rhs.enabled == enabled &&
			rhs.enforceEui64 == enforceEui64 &&
			rhs.dadAttempts == dadAttempts &&
			rhs.managedAddressConfig == managedAddressConfig &&
			rhs.otherStatefulConfig == otherStatefulConfig &&
			rhs.nsInterval == nsInterval &&
			rhs.routerAdvertInterval == routerAdvertInterval &&
			rhs.routerAdvertIntervalMsec == routerAdvertIntervalMsec &&
			rhs.routerAdvertLifetime == routerAdvertLifetime &&
			rhs.reachableTime == reachableTime &&
			rhs.suppressRouterAdvert == suppressRouterAdvert &&
	    	rhs.addresses.equals(addresses) &&
			bothEqual(rhs.linkLocalAddress, linkLocalAddress) &&
	    	rhs.prefixes.equals(prefixes);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> lines)
    {
		// Delete not supported
    }
    
    // For example, ifaceName "outside" gives the mode "Interface outside". The old side gets the
    // same mode so that its delete lines are placed under that interface too.
    public void generateInterfaceDelta(String ifaceName, Ipv6InterfaceInfo lhs, Vector<ConfigSetting> lines) {
    	String mode_command = "Interface " + ifaceName;
    	setModeCommand(mode_command);
    	if (lhs != null) {
    		lhs.setModeCommand(mode_command);
    	}
    	generateDelta(lhs, lines);
    }
    
    private void generateLinkLocalDelta(Ipv6InterfaceAddress lhs, Vector<ConfigSetting> lines)
    {
    	// With no link-local address on the new side, the old one, if any, is deleted. Otherwise
    	// the new address diffs itself against the old one, which may be null.
    	if (linkLocalAddress == null) {
    		if (lhs != null) {
    			lhs.generateDelete(lines);
    		}
    		return;
    	}
    	linkLocalAddress.generateDelta(lhs, lines);
    }
    	

    // This object is the new config and otherConfig is the old one. Each add*Delta call receives
    // the old value, the new value and a template in which {0} stands for the value.
    @Override
    public void generateDelta(ConfigObject otherConfig, Vector<ConfigSetting> lines)
    {
		// Null is allowed, but any other type throws IllegalArgumentException.
		if (otherConfig != null && !(otherConfig instanceof Ipv6InterfaceInfo)) {
			throw new IllegalArgumentException();
		}
		Ipv6InterfaceInfo dataUsin = (Ipv6InterfaceInfo) otherConfig;
		if (dataUsin == null) {
			dataUsin = new Ipv6InterfaceInfo();
		}

		// Enable comes first, then the addresses, and only after them the neighbor-discovery
		// settings.
		addFlagDelta(lines, dataUsin.enabled, enabled, "ipv6 enable");
		addresses.generateDelta(dataUsin.addresses, lines);
		generateLinkLocalDelta(dataUsin.linkLocalAddress, lines);
		addFlagDelta(lines, dataUsin.autoConfig, autoConfig, "ipv6 address autoconfig");
		prefixes.generateDelta(dataUsin.prefixes, lines);
		addIntDelta(lines, dataUsin.dadAttempts, dadAttempts, "ipv6 nd dad attempts {0}");
		addFlagDelta(lines, dataUsin.managedAddressConfig, managedAddressConfig, "ipv6 nd managed-config-flag");
		addIntDelta(lines, dataUsin.nsInterval, nsInterval, "ipv6 nd ns-interval {0}");
		addFlagDelta(lines, dataUsin.otherStatefulConfig, otherStatefulConfig, "ipv6 nd other-config-flag");
		// Unit and value are compared as one string, so changing only the unit still emits a line.
		// For example, msec with 500 gives "msec 500" and the line "ipv6 nd ra-interval msec 500";
		// sec with 200 gives "200".
		String oldRA = (dataUsin.routerAdvertIntervalMsec ?  "msec " : "") + dataUsin.routerAdvertInterval;
		String newRA = (routerAdvertIntervalMsec ?  "msec " : "") + routerAdvertInterval;
		addStringDeltaSimple(lines, oldRA, newRA, "ipv6 nd ra-interval {0}");
		addIntDelta(lines, dataUsin.routerAdvertLifetime, routerAdvertLifetime, "ipv6 nd ra-lifetime {0}");
		addIntDelta(lines, dataUsin.reachableTime, reachableTime, "ipv6 nd reachable-time {0}");
		addFlagDelta(lines, dataUsin.suppressRouterAdvert, suppressRouterAdvert, "ipv6 nd suppress-ra");
		/*
		 * enforce-eui64 is issued in global mode, so clear the mode command first.
		 */
		FirewallInterface owner = getOwnerDevice();
		if (owner != null) {
			String iface = owner.getNameIf();
			if (!isEmptyString(iface)) {
				// Only this object's own mode is cleared; the children keep theirs. The mode then
				// stays null until it is set again, as generateInterfaceDelta does. Without a
				// nameif, no enforce-eui64 line is emitted at all.
				super.setModeCommand(null);
				addFlagDelta(lines, dataUsin.enforceEui64, enforceEui64, "ipv6 enforce-eui64 " + iface);
			}
		}
    }
    
    @Override
    public void resetModified() {
    	// Clears the children too, so isAddressesModified and isPrefixesModified become false as
    	// well.
    	super.resetModified();
    	addresses.resetModified();
    	if (linkLocalAddress != null)
    		linkLocalAddress.resetModified();
    	prefixes.resetModified();
    }

    /** 
     * ====================================================================
     * === ACCESSOR METHODS                                             ===
     * ====================================================================
     */

    public void setDadAttempts(int dadAttempts) {
    	// The object is marked modified only on a real change; setting the same value again
    	// creates no pending change. The other setters below follow the same pattern.
    	if (this.dadAttempts != dadAttempts) {
    		this.dadAttempts = dadAttempts;
    		setModified();
    	}
    }

    public boolean isEnabled() {
		return enabled;
	}
    
    public void setEnabled(boolean enabled) {
    	if (enabled != this.enabled) {
    		this.enabled = enabled;
    		setModified();
    	}
    }

    public boolean isEnforceEui64() {
		return enforceEui64;
	}
    
    public void setEnforceEui64(boolean enforceEui64) {
    	if (enforceEui64 != this.enforceEui64) {
    		this.enforceEui64 = enforceEui64;
    		setModified();
    	}
    }

    public boolean isManagedAddressConfig() {
        return managedAddressConfig;
    }

    public void setManagedAddressConfig(boolean managedAddressConfig) {
        if (this.managedAddressConfig != managedAddressConfig) {
            this.managedAddressConfig = managedAddressConfig;
            setModified();
        }
    }

    public boolean isOtherStatefulConfig() {
        return otherStatefulConfig;
    }

    public void setOtherStatefulConfig(boolean otherStatefulConfig) {
        if (this.otherStatefulConfig != otherStatefulConfig) {
            this.otherStatefulConfig = otherStatefulConfig;
            setModified();
        }
    }

    public void setNsInterval(int nsInterval) {
    	if (this.nsInterval != nsInterval) {
    		this.nsInterval = nsInterval;
    		setModified();
    	}
    }

	public int getRouterAdvertLifetime() {
		return routerAdvertLifetime;
	}
	
	public void setRouterAdvertLifetime(int val) {
		if (routerAdvertLifetime != val) {
			this.routerAdvertLifetime = val;
			setModified();
		}
	}

	public void setRouterAdvertIntervalWithUnit(boolean intervalMsec, int val) {
		// Value and unit change together. A unit change with the same number still marks the
		// object modified.
		if (routerAdvertInterval != val || routerAdvertIntervalMsec != intervalMsec) {
			this.routerAdvertIntervalMsec = intervalMsec;
			this.routerAdvertInterval = val;
			setModified();
		}
	}
	
	
    @JsonProperty("routerAdvertInterval")
	public int getRouterAdvertInterval() {
		return routerAdvertInterval;
	}
	
    @JsonProperty("routerAdvertInterval")
	public void setRouterAdvertInterval(int val) {
		// Leaves the unit as it is, so the same number can mean seconds or milliseconds depending
		// on routerAdvertIntervalMsec.
		if (routerAdvertInterval != val) {
			this.routerAdvertInterval = val;
			setModified();
		}
	}

	public void setReachableTime(int val)
	{
		if (reachableTime != val) {
			this.reachableTime = val;
			setModified();
		}
    }

    public boolean isSuppressRouterAdvert() {
        return suppressRouterAdvert;
    }

    public void setSuppressRouterAdvert(boolean suppressRouterAdvert) {
        if (this.suppressRouterAdvert != suppressRouterAdvert) {
            this.suppressRouterAdvert = suppressRouterAdvert;
            setModified();
        }
    }

    public boolean isAutoConfig() {
        return autoConfig;
    }

    public void setAutoConfig(boolean autoConfig) {
        if (this.autoConfig != autoConfig) {
            this.autoConfig = autoConfig;
            setModified();
        }
    }
    
	public Ipv6InterfaceAddress getLinkLocalAddress()
	{
		return linkLocalAddress;
    }
    
    public void setLinkLocalAddress(IpAddress address, IpAddress peer)
    {
		// Check if the address or peer has actually changed.
		if (!bothEqual(getLinkLocalKey(), address) ||
			!bothEqual(getLinkLocalAddressKey(), peer))
		{
			// With no current link-local address, one is created from both arguments and owned by
			// this object. A null address detaches and drops the existing one. Otherwise the
			// existing one is updated in place.
			if (linkLocalAddress == null) {
				linkLocalAddress = new Ipv6InterfaceAddress(address, peer);
				linkLocalAddress.setOwner(this);
			} else if (address == null) {
				linkLocalAddress.setOwner(null);
				linkLocalAddress = null;
			} else {
				linkLocalAddress.setAddresses(address, peer);
			}
    		setModified();
    	}
    }

    public IpAddress getLinkLocalKey() {
    	// The link-local address's primary address, or null when there is no link-local address.
    	return linkLocalAddress == null ? null : linkLocalAddress.getAddress();
	}

    public void setLinkLocalKey(IpAddress address) {
    	// Same three cases as setLinkLocalAddress, but only the primary address changes and the
    	// standby is left untouched.
    	if (!bothEqual(getLinkLocalKey(), address)) {
		   	if (linkLocalAddress == null) {
		   		linkLocalAddress = new Ipv6InterfaceAddress(address);
		   		linkLocalAddress.setOwner(this);
		   	} else if (address == null) {
		   		linkLocalAddress.setOwner(null);
		   		linkLocalAddress = null;
		   	} else {
		   		linkLocalAddress.setAddress(address);
		   	}
    		setModified();
    	}
    }
    
    public IpAddress getLinkLocalAddressKey() {
    	// Returns the standby address, which setLinkLocalAddress compares against its peer
    	// argument.
    	return linkLocalAddress == null ? null : linkLocalAddress.getStandbyAddress();
    }

    /** 
     * ====================================================================
     * === CUSTOM METHODS                                               ===
     * ====================================================================
     */
    
    public FirewallInterface getOwnerDevice() {
    	ModelObject m = getOwner();
    	// Null whenever the owner is missing or is not a FirewallInterface, as with the no-arg
    	// constructor. In that case address naming and the enforce-eui64 line are skipped.
    	return (m instanceof FirewallInterface ? (FirewallInterface) m : null);
    }
    
    public boolean hasNonDefaultConfig()
	{
		// Neighbor-discovery timers and prefixes do not count; only autoconfig, enable and the
		// addresses do.
		return autoConfig || enabled ||
			linkLocalAddress != null ||
			!addresses.isEmpty();
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.IPV6_INTERFACE_INFO;
	}

	@Override
	public String getDMObjectKeyForRestApi()
	{
		// Needs a FirewallInterface owner, because the key is "IPV6InterfaceInfo_" followed by
		// that interface's display name.
		return "IPV6InterfaceInfo_" + getOwnerDevice().getDisplayName();
	}
}
