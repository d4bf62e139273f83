/*
 * Models one IPv6 address on an interface and turns it into the device's ipv6 address commands.
 * Besides the address it holds an optional prefix, a standby address, a cluster pool name, an
 * EUI-64 flag and a sorted set of secondary addresses. Most setters and setAll change fields only
 * when a value differs and then call setModified, and an unspecified standby address is stored as
 * null. The primary address alone forms the object key, while equals compares every field.
 * generateDelete and generateDelta build removal and change commands, where the secondary set
 * decides whether the primary command is emitted.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class represents an IPv6 address on an interface.
 * It is composed of an IP address (ipv6 address) and 
 * a prefix length.
 */
@JsonIgnoreProperties({"objectId", "netmask", "isEUI64"})
public class Ipv6InterfaceAddress extends ConfigObject {

	// Required in incoming JSON; the no-argument constructor leaves it null until Jackson sets it.
	@JsonProperty(value = "address", required = true)
	private IpAddress address;
	// A null prefix means a link-local address: toCliCommand writes "link-local" in place of a
	// prefix and adds no EUI-64 suffix.
	private NetworkMask prefix;
    private IpAddress standbyAddress;
	private String ipPoolName;
    private boolean eui64;
    // Starts empty so the delete and delta loops can run on an instance from the no-argument
    // constructor; the TreeSet keeps secondary commands in sorted string order.
    private TreeSet<String> secondaryAddresses = new TreeSet<String>();

	public Ipv6InterfaceAddress() {}
	// With only a primary address the result is link-local, with no standby, no pool, EUI-64 off
	// and an empty secondary set.
	public Ipv6InterfaceAddress(IpAddress ia) {
		this(ia, null);
	}
    public Ipv6InterfaceAddress(IpAddress ia, IpAddress saddress) {
        this(ia, null, saddress);
    }
	public Ipv6InterfaceAddress(IpAddress ia, NetworkMask sm, TreeSet<String> secondaryAddresses) {
        this(ia, sm, null, false, null, secondaryAddresses);
	}
    public Ipv6InterfaceAddress(IpAddress ia, NetworkMask sm, IpAddress saddr) {
		   this(ia, sm, saddr, false);
	}
    public Ipv6InterfaceAddress(IpAddress ia, NetworkMask sm, IpAddress saddr, boolean eui64) {
        this(ia, sm, saddr, eui64, null, new TreeSet<String>());
    }
    public Ipv6InterfaceAddress(IpAddress ia, NetworkMask sm, IpAddress saddr, boolean eui64, String ipPoolName, TreeSet<String> secondaryAddresses) {
		address = ia;
		prefix = sm;
		// An unspecified standby address is stored as null, the same as no standby.
		standbyAddress =  saddr != null && saddr.isUnspecified() ? null : saddr;
        this.eui64 = eui64;
        this.ipPoolName = ipPoolName;
        this.secondaryAddresses = secondaryAddresses;
	}

    // The copy shares the source's secondary-address set and other field objects rather than
    // duplicating them, so changing that set through one object changes it for both.
    public Ipv6InterfaceAddress(Ipv6InterfaceAddress obj) {
        this(obj.address, obj.prefix, obj.standbyAddress, obj.eui64, obj.ipPoolName, obj.secondaryAddresses);
    }

	// Builds "ipv6 address A/P", or "ipv6 address A link-local" with no prefix, then an optional
	// cluster-pool part, then either " eui-64" or a standby part; address A, prefix P, EUI-64 off
	// and standby S give "ipv6 address A/P standby S".
	public String toCliCommand() {
        boolean nullPrefix = false;
		StringBuilder sb = new StringBuilder();
		sb.append("ipv6 address ");
		sb.append(address);
        if(prefix == null) {
            sb.append(" link-local");
            nullPrefix = true;
        } else {
            sb.append('/');
            sb.append(prefix);
        }
        // The pool part is added only when the current device supports feature 216 and the pool
        // name is non-empty.
        if (MainFrameController.currentDevice().supportsFeature(216) && ipPoolName != null && !"".equals(ipPoolName)){ 
        	sb.append(" cluster-pool ");
        	sb.append(ipPoolName);
        }
        // Because of the else, an EUI-64 address gets no standby part even when a standby address
        // is set.
        if(eui64) {
            // A link-local address gets no eui-64 suffix
            if(!nullPrefix) {
                sb.append(" eui-64");
            }
        } else if(standbyAddress != null) {
            sb.append(" standby ");
            sb.append(standbyAddress);
        }
		return sb.toString();
	}
	
	@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Ipv6InterfaceAddress))  {
            return false;
        }

        Ipv6InterfaceAddress yo = (Ipv6InterfaceAddress) obj;
        return isSameAs(yo);
    }
	
	// Full equality, split so callers can test the standby address apart from the other fields.
	public boolean isSameAs(Ipv6InterfaceAddress yo) {
        return equalsExceptStandby(yo) && standbyEquals(yo);
    }
	
	   
    public boolean equalsExceptStandby(Ipv6InterfaceAddress yo) {
        return yo != null &&
                yo.eui64 == this.eui64 &&
                bothEqual(yo.address, this.address) &&  
                bothEqual(yo.prefix, this.prefix) &&
                bothEqual(yo.ipPoolName, this.ipPoolName) &&
                bothEqual(yo.secondaryAddresses, this.secondaryAddresses);
    }
    
    // True when everything but standby and secondaries matches and the secondary sets differ;
    // generateDelta uses it to keep a secondary-only change from deleting the whole old address.
    private boolean differsOnlyInSecondary(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Ipv6InterfaceAddress))  {
            return false;
        }
        
        Ipv6InterfaceAddress yo = (Ipv6InterfaceAddress) obj;
        return yo != null &&
                yo.eui64 == this.eui64 &&
                bothEqual(yo.address, this.address) &&  
                bothEqual(yo.prefix, this.prefix) &&
                bothEqual(yo.ipPoolName, this.ipPoolName) &&
                !bothEqual(yo.secondaryAddresses, this.secondaryAddresses);
    }
	
    public boolean standbyEquals(Ipv6InterfaceAddress yo) {
        return yo != null && bothEqual(yo.standbyAddress, this.standbyAddress);
    }
	
    @JsonProperty("address")
    public IpAddress getAddress() { return address; }
    @JsonProperty("address")
    public void setAddress(IpAddress ia) {
        if(!bothEqual(address, ia)) {
            address = ia; setModified(); 
        }
    }

    public NetworkMask getPrefix() { return prefix; }
    @JsonProperty("prefixLength")
    public int getPrefixLength() {
        // -1 stands for no prefix, which setPrefixLength in turn treats as leaving the prefix
        // unchanged.
        return prefix == null ? -1 : prefix.getPrefixLength();
    }
    @JsonProperty("prefixLength")
    public void setPrefixLength(int value) throws JsonMappingException {
        // Accepts 0 to 128 inclusive: 64 builds a new mask, -1 is ignored, and 129 or -2 raise a
        // JsonMappingException.
        if(value >= 0 && value <= 128) {
            prefix = new NetworkMask(value, true);
        } else {
            // -1 indicates unset value
            if(value != -1) {
                throw new JsonMappingException("Invalid prefixLength '" + value
                    + "'. It must be in the range of 0 to " + 128 + ".");
            }
        }   
    }

    @JsonProperty("standby")
    public IpAddress getStandbyAddress() { return standbyAddress; }
    @JsonProperty("standby")
    public void setStandbyAddress(IpAddress sa) {
        if(!bothEqual(standbyAddress, sa)) {
            // Normalizes an unspecified address to null, as the constructor does.
            standbyAddress = sa != null && sa.isUnspecified() ? null : sa;
            setModified();
        }
    }

    @JsonProperty("IPPoolName")
    public String getIpPoolName() {return ipPoolName;}
    @JsonProperty("IPPoolName")
    public void setIpPoolName(String ipPoolName) {
        if (!bothEqual(this.ipPoolName, ipPoolName)) {
            this.ipPoolName = ipPoolName;
            setModified();
        }
    }
    
    @JsonProperty("isEUI64")
    public boolean isEui64() { return eui64; }
    @JsonProperty("isEUI64")
    public void setEui64(boolean eui64) {
        if(this.eui64 != eui64) {
            this.eui64 = eui64;
            setModified();
        }
    }

    public TreeSet<String> getSecondaryAddresses() {
        return secondaryAddresses;
    }

    public void setSecondaryAddresses(TreeSet<String> secondaryAddresses) {
        if (!bothEqual(this.secondaryAddresses, secondaryAddresses)) {
            this.secondaryAddresses = secondaryAddresses;
            setModified();
        }
    }

    /**
     * Set both primary address and standby address at the same time.
     * The prefix, EUI-64 flag, pool name and secondary addresses are cleared.
     * 
     * @param ia primary address
     * @param saddr standby address
     */
    public void setAddresses(IpAddress ia, IpAddress saddr) {
        setAddresses(ia, null, saddr, false);
    }
       
    public void setAddresses(IpAddress ia, NetworkMask sm, IpAddress saddr, boolean eui64) {
        setAll(ia, sm, saddr, eui64, null, new TreeSet<String>());
    }
    
    /**
     * Set/update all attributes that can be set on this object at once. 
     */
    public void setAll(IpAddress ia, NetworkMask sm, IpAddress saddr, boolean eui64, String ipPoolName, TreeSet<String> secondaryAddresses) {
        // All six values are compared first; if any differs, every field is replaced and
        // setModified is called once, otherwise nothing changes.
        if(!bothEqual(address, ia) || !bothEqual(prefix, sm)
                || !bothEqual(standbyAddress, saddr)
                || this.eui64 != eui64
                || !bothEqual(this.ipPoolName, ipPoolName)
                || !bothEqual(this.secondaryAddresses, secondaryAddresses)) {
            address = ia;
            prefix = sm;
            standbyAddress = saddr != null && saddr.isUnspecified() ? null : saddr;
            this.eui64 = eui64;
            this.ipPoolName = ipPoolName;
            this.secondaryAddresses = secondaryAddresses;
            setModified();
        }
    }
    
    // Takes the other object's values by reference, including its secondary-address set.
    public void setFrom(Ipv6InterfaceAddress obj) {
        setAll(obj.address, obj.prefix, obj.standbyAddress, obj.eui64, obj.ipPoolName, obj.secondaryAddresses);
    }
    
	// Receives every JSON property with no mapped setter and drops it.
	@JsonAnySetter
	public void setAnyProperty(String name, Object value) {
		// Ignore all other properties
	}
	
	@Override
	public String getObjectKey() {
		// The key holds only the encoded primary address, so entries with the same address but
		// different prefixes, flags or secondaries are key-equal.
		StringBuilder sb = new StringBuilder();
		sb.append(encodeIpAddress(address));
		return sb.toString();
	}
	
	@Override
	public String toString() {
	    StringBuilder sb = new StringBuilder();
        sb.append(address);
        if(prefix != null) {
            sb.append('/');
            sb.append(prefix);
        }
        return sb.toString();
	}
	
	@Override
	public boolean keyEquals(Object obj) {
		if (this == obj) {
			return true;
		}

		if(!(obj instanceof Ipv6InterfaceAddress))  {
			return false;
		}
		
		Ipv6InterfaceAddress rhs = (Ipv6InterfaceAddress) obj;
		return hasSameKey(rhs);
	}

	public boolean hasSameKey(Ipv6InterfaceAddress rhs) {
		return getObjectKey().equals(rhs.getObjectKey());
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> cli) {
		// The filter response parser is set for these removal lines and the default parser
		// restored afterwards.
		setResponseParser(ResponseParser.RESPONSE_FILTER);
		// Each secondary is removed together with its primary: secondaries S1 and S2 on A/P give
		// "no ipv6 address S1 A/P" and "no ipv6 address S2 A/P".
		for(String ipv6Address : secondaryAddresses){
			addLine(cli, "no ipv6 address " + ipv6Address +" "+ address + '/' + prefix);
		}
		// The primary "no" command is added only when there are no secondaries, the address is
		// EUI-64 or it is link-local.
		if(secondaryAddresses.size() == 0 || isEui64() || prefix == null){
		    addLine(cli, "no " + toCliCommand());
		}
		setDefaultResponseParser();
	}

	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> cli) {
        // Null old means a new address; an old of another type is rejected with
        // IllegalArgumentException, and an equal old yields no lines.
        if(old != null) {
            if (!(old instanceof Ipv6InterfaceAddress)) {
            throw new IllegalArgumentException();
        }
            // don't try to delete if they are the same
        if(this.equals(old)){
        	return;
        }
        // && binds tighter than ||, so the feature-203 test qualifies only the !equals test, and
        // the whole condition also requires that more than the secondary addresses differ.
        if ((!keyEquals(old) || !equals(old) && MainFrameController.currentDevice().supportsFeature(203))
                && !differsOnlyInSecondary(old)) {
            // the old address is deleted completely
            old.generateDelete(cli);
        }
        }

        // Secondary differences are collected in tmpCli and appended before any primary command;
        // with no old object the old set is empty, so every new secondary is added and
        // oldIpv6Address is not read in the first loop.
        Vector<ConfigSetting> tmpCli = new Vector<ConfigSetting>();
        String ipv6Address;
        TreeSet<String> oldSecAddress = old == null ? new TreeSet<String>() : ((Ipv6InterfaceAddress)old).secondaryAddresses;
        Ipv6InterfaceAddress oldIpv6Address = (Ipv6InterfaceAddress)old;

        // For old secondaries {S1,S2} and new {S2,S3}, this loop removes S1 from the old A/P and
        // the next loop adds S3 to the new A/P; S2 is left alone here.
        for(Iterator<String> iter = oldSecAddress.iterator(); iter.hasNext();) {
            ipv6Address = iter.next();
            if (!secondaryAddresses.contains(ipv6Address)) {
                addLine(tmpCli, " no ipv6 address " + ipv6Address +" "+ oldIpv6Address.address + '/' + oldIpv6Address.prefix);
            }
        }
            for(Iterator<String> iter = secondaryAddresses.iterator(); iter.hasNext();) {
                ipv6Address = iter.next();
                if (!oldSecAddress.contains(ipv6Address)) {
                    addLine(tmpCli, "ipv6 address " + ipv6Address +" "+ address + '/' + prefix);
                }
            }
        cli.addAll(tmpCli);
        if(old == null && (eui64 || prefix == null || secondaryAddresses.isEmpty())){
            /*
             * New address: the primary command is generated for an EUI-64
             * address, a link-local address (no prefix) or an address
             * without secondary addresses.
             */
            addLine(cli,toCliCommand());
        }
        if(old != null){
        	/*
        	 * When the EUI-64 setting changes, the "no" command is generated
        	 * for the old address and the "add" command for the new one.
        	 */

        	if (!isEui64() && oldIpv6Address.eui64) {
            // EUI-64 switched off: the old eui-64 command is removed, and the plain command is
            // added only when the new address has no secondaries.
            addLine(cli,"no ipv6 address " + oldIpv6Address.address
                    + '/' + oldIpv6Address.prefix+" eui-64");
			if(this.secondaryAddresses.size() == 0){
				addLine(cli,toCliCommand());
			}
        }
            // Still EUI-64: the command is replaced only when the address or prefix changed.
            if (isEui64() && oldIpv6Address.eui64) {
				if (!bothEqual(oldIpv6Address.prefix, prefix)
						|| !bothEqual(oldIpv6Address.address, address)) {
					addLine(cli, "no ipv6 address " + oldIpv6Address.address
							+ '/' + oldIpv6Address.prefix + " eui-64");
					addLine(cli, toCliCommand());
				}
            }
            // EUI-64 switched on: the old plain command is removed when either side has no
            // secondaries, and the new eui-64 command is always added.
            if (isEui64() && !oldIpv6Address.eui64) {
				if (this.secondaryAddresses.size() == 0
						|| oldIpv6Address.secondaryAddresses.size() == 0) {
					addLine(cli, "no ipv6 address " + oldIpv6Address.address
							+ '/' + oldIpv6Address.prefix);
				}
				addLine(cli, toCliCommand());
            }
            // Neither is EUI-64: when either side has no secondaries and the new prefix is set,
            // the old plain command is removed if the address or prefix changed or the old had no
            // secondaries; the new primary is added only when the new address has none.
            if (!isEui64() && !oldIpv6Address.eui64) {
				if (this.secondaryAddresses.size() == 0
						|| oldIpv6Address.secondaryAddresses.size() == 0) {
                    if(prefix != null) {
                        if (!bothEqual(oldIpv6Address.prefix, prefix)
                                || !bothEqual(oldIpv6Address.address, address)
                                || oldIpv6Address.secondaryAddresses.size() == 0) {
                            addLine(cli, "no ipv6 address " + oldIpv6Address.address + '/' + oldIpv6Address.prefix);
                        }
                    }
                    if(this.secondaryAddresses.size() == 0){
                    	addLine(cli,toCliCommand());
                    }
				}
            }
            /*
             * Address or prefix changed: secondary addresses kept in both
             * lists are removed from the old address and added to the new one.
             */
            if(!bothEqual(oldIpv6Address.prefix, prefix) ||
            		!bothEqual(oldIpv6Address.address, address)){
            	// Moves secondaries kept in both sets: old A1 with {S1,S2} and new A2 with {S2,S3}
            	// give "no ipv6 address S2 A1/P" then "ipv6 address S2 A2/P", S1 and S3 having
            	// been handled above.
            	if(secondaryAddresses.size()>0){
		            for(Iterator<String> iter = oldSecAddress.iterator(); iter.hasNext();) {
		                ipv6Address = iter.next();
			            	if (secondaryAddresses.contains(ipv6Address)) {
			                    addLine(cli, " no ipv6 address " + ipv6Address +
			                    		" "+ oldIpv6Address.address  + '/' + oldIpv6Address.prefix);
			                }
		            }
			
			        for(Iterator<String> iter = secondaryAddresses.iterator(); iter.hasNext();) {
			                ipv6Address = iter.next();
				            	if (oldSecAddress.contains(ipv6Address)) {
			                        addLine(cli, "ipv6 address " + ipv6Address +
			                        		" "+ address + '/' + prefix);
				            	}
			        }
				}
            }
       }
	}
    
    @Override
    public ObjectType getKind() { return ObjectType.IPV6_INTERFACE_ADDRESS; }
    
    @JsonCreator
    public static Ipv6InterfaceAddress create(@JsonProperty("kind") String kindName ,
            @JsonProperty("objectId") String objId,
            @JsonProperty("value") String value,
            @JsonProperty("name") String address) throws JsonMappingException
    {
        try {
            // An unresolved kind label throws, and any RuntimeException raised during lookup is
            // rethrown as a JsonMappingException with the same message.
            ObjectType kind = ObjectType.fromLabel(kindName);
            if(kind == null) {
                throw new JsonMappingException("Unknown kind '" + kindName
                        + "' found in Ipv6InterfaceAddress. Must be 'object#Ipv6InterfaceAddress'.");
            } else {
                // The instance starts empty; Jackson then fills address, prefixLength, standby,
                // IPPoolName and other mapped properties through the annotated setters.
                return new Ipv6InterfaceAddress();
            }
        } catch(RuntimeException ex) {
            throw new JsonMappingException(ex.getMessage());
        }        
    }
}
