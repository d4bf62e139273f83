package com.cisco.pdm.pdmdata.bfd;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Data structure class for BFD Map configuration.
 * 
 */
public class BfdMap extends ConfigObject implements Comparable<BfdMap>{
	/**
	 * Ipv4 destination of the bfd map
	 */
	private String ipv4Destination 	= "";
	/**
	 * Ipv4 Source of the bfd map
	 */
	private String ipv4Source		= "";
	/**
	 * Ipv6 destination of the bfd map
	 */
	private String ipv6Destination 	= "";
	/**
	 * Ipv6 Source of the bfd map
	 */
	private String ipv6Source		= "";
	/**
	 * Vrf name of the bfd map object entry
	 */
	private String vrf 				= "";
	/**
	 * determines whether or not ipv4 addressing is used.
	 */
	private boolean ipv4;

	/**
	 * determines whether changes will need to be made for ipv4 addresses
	 */
	private boolean ipv4Pending;
	
	/**
	 * Copy constructor for bfd map object. 
	 * <p> 
	 * Clones values of the argument object to create a new instance.
	 * </p>
	 * @param map bfd map object that will have its values cloned
	 */
	public BfdMap(BfdMap map) {
		// ipv4Pending is not copied; generateDelta recomputes it from ipv4 on every call before
		// reading it.
		this.ipv4Destination	= map.ipv4Destination;
		this.ipv4Source 		= map.ipv4Source;
		this.ipv6Destination 	= map.ipv6Destination;
		this.ipv6Source 		= map.ipv6Source;
		this.vrf 				= map.vrf;
		this.ipv4 				= map.ipv4;
	}
	
	/**
	 * Base constructor for BFD Map Object
	 */
	public BfdMap() {
		
		
	}

	/**
	 * Returns the owning bfd map entries
	 * @return owning Bfd Maps class
	 */
	@Override
	public BfdMaps getOwner() {
		return (BfdMaps) super.getOwner();
	}
	
	/**
	 * Returns the top level bfd class
	 * @return top level bfd configuration
	 */
	private BfdConfig getBfdConfig() {
		return getOwner().getBfdConfig();
	}
	
	/**
	 * Returns ipv4 Destination for bfd map entry
	 * @return ipv4 Destination 
	 */
	public String getIpv4Destination() {
		return ipv4Destination;
	}

	/**
	 * Sets ipv4 destination for bfd map entry
	 * @param ipv4Destination ipv4Destination 
	 */
	public void setIpv4Destination(String ipv4Destination) {
		// Marks the entry modified only on a real change. equalsNullable lets either value be
		// null.
		if (!bothEqual(ipv4Destination, this.ipv4Destination)) {
			this.ipv4Destination = ipv4Destination;
			setModified();
		}
	}

	/**
	 * Returns ipv4 source for bfd map entry
	 * @return ipv4 source 
	 */
	public String getIpv4Source() {
		return ipv4Source;
	}

	/**
	 * Sets ipv4 source for bfd map entry
	 * @param ipv4Source ipv4 source
	 */
	public void setIpv4Source(String ipv4Source) {
		if (!bothEqual(ipv4Source, this.ipv4Source)) {
			this.ipv4Source = ipv4Source;
			setModified();
		}
	}

	/**
	 * Returns ipv6 destination for bfd map entry
	 * @return ipv6 destination 
	 */
	public String getIpv6Destination() {
		return ipv6Destination;
	}

	/**
	 * Sets ipv6 destination for bfd map entry
	 * @param ipv6Destination ipv6 destination
	 */
	public void setIpv6Destination(String ipv6Destination) {
		if (!bothEqual(ipv6Destination, this.ipv6Destination)) {
			this.ipv6Destination = ipv6Destination;
			setModified();
		}
	}
	
	/**
	 * Returns ipv6 source for bfd map entry
	 * @return ipv6 source
	 */
	public String getIpv6Source() {
		return ipv6Source;
	}

	/**
	 * Sets ipv6 source for bfd map entry
	 * @param ipv6Source ipv6 source
	 */
	public void setIpv6Source(String ipv6Source) {
		if (!bothEqual(ipv6Source, this.ipv6Source)) {
			this.ipv6Source = ipv6Source;
			setModified();
		}
	}
	
	/**
	 * Returns vrf for bfd map entry
	 * @return vrf
	 */
	public String getVrf() {
		return vrf;
	}

	/**
	 * Sets vrf for bfd map entry
	 * @param vrf vrf
	 */
	public void setVrf(String vrf) {
		if (!bothEqual(vrf, this.vrf)) {
			this.vrf = vrf;
			setModified();
		}
	}

	/**
	 * Returns true if ipv4 addressing is used
	 * @return ipv4
	 */
	public boolean isIpv4() {
		return ipv4;
	}
	/**
	 * Returns true if an existing ipv4 map entry has to be removed,
	 * which is the case when ipv6 addressing is used.
	 * @return ipv4Pending
	 */
	public boolean isIpv4Pending() {
		return ipv4Pending;
	}
	/**
	 * Sets whether ipv4 is used or not
	 * <p>
	 * select true if you want to use ipv4 addressing, false for ipv6 addressing
	 * </p>
	 * @param ipv4
	 */
	public void setIpv4(boolean ipv4) {
		// Switching family keeps the other family's addresses. generateDelta then uses them to
		// remove the old line.
		if (!(this.ipv4 == ipv4)) {
			this.ipv4 = ipv4;
			setModified();
		}
	}

	/**
	 * Builds the bfd map command, varies based on ipv4 or ipv6 addressing.
	 * <p>
	 * <ul>
	 * Building the following command
	 *  <li>bfd map [ipv4 | ipv6] src_add dest_add vrf</li>
	 *  </ul>
	 * </p>
	 * @return the bfd map command
	 */
	private String buildCommand() {
		// Example: ipv4 with source s, destination d and vrf v gives "bfd map ipv4 s d v". An
		// empty vrf leaves a trailing space.
		StringBuilder b = new StringBuilder();
		b.append("bfd map ");
		
		if(isIpv4()) {			
			b.append("ipv4 ");
			b.append(ipv4Source + " ");
			b.append(ipv4Destination);
		}
		else {
			b.append("ipv6 ");
			b.append(ipv6Source + " ");
			b.append(ipv6Destination);
		}
				
		b.append(' ');
		b.append(vrf);		
		return b.toString();
	}
	
	@Override
	public void generateDelete(Vector<ConfigSetting> list) {
		addLine(list, "no " + buildCommand());
	}
	
	@Override
	public void generateDelta(ConfigObject obj, Vector<ConfigSetting> list) {
		// An unchanged entry emits nothing.
		if (bothEqual(this, obj))
			return;
		
		// Recomputed on each call, so ipv4Pending is true exactly when this entry uses ipv6.
		this.ipv4Pending = !this.ipv4;
		
		if(isIpv4()) {
			// The removal line is built from this entry's own ipv6 fields. It is skipped when no
			// ipv6 source is held.
			String temp = "no bfd map ipv6 " + ipv6Source + " " + ipv6Destination + " " + vrf;
			if(!ipv6Source.isEmpty()) {
				addLine(list, temp);
			}
		}
		
		if(isIpv4Pending()) {
			String temp = "no bfd map ipv4 " + ipv4Source + " " + ipv4Destination + " " + vrf;
			if(!ipv4Source.isEmpty()){
				addLine(list, temp);				
			}
		}
		
		// The new line always comes after any removal of the other family's line.
		addLine(list, buildCommand());
	}

	@Override
	public BfdMap clone() {
		return new BfdMap(this);
	}

	@Override
	public boolean keyEquals(Object obj) {
		// Entries match by object key, so a change of family, vrf or any address makes a different
		// entry.
		if (obj == this)
			return true;
		else if (!(obj instanceof BfdMap))
			return false;
		else
			return bothEqual(getObjectKey(), ((BfdMap) obj)
					.getObjectKey());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		else if (!(obj instanceof BfdMap))
			return false;
		
		BfdMap m = (BfdMap) obj;
		
		return bothEqual(vrf, m.vrf) &&
			   bothEqual(ipv4Destination, m.ipv4Destination) &&
			   bothEqual(ipv4Source, m.ipv4Source) &&
			   bothEqual(ipv6Destination, m.ipv6Destination) &&
			   bothEqual(ipv6Source, m.ipv6Source) &&
			   this.ipv4 == m.ipv4;
	}
	
	@Override
	public String getObjectKey() {
		// Example: ipv4, vrf v1, source s, destination d and empty ipv6 fields give "4v1sd". The
		// family, the vrf and all four address fields are part of the key.
		return 	(ipv4 == true ? 4 : 6) +
				vrf +
		    ipv4Source + ipv4Destination +
		    ipv6Source + ipv6Destination;
	}
	@Override
	public int compareTo(BfdMap m) {
		// Orders ipv4 entries before ipv6 ones. Entries of the same family compare as 0 regardless
		// of addresses or vrf.
		if(this.ipv4 == m.ipv4)
			return 0;
		else if(this.ipv4 == true)
			return -1;
		else
			return 1;
	}
	
}
