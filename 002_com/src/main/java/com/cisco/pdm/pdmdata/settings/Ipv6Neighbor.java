/*
 * Holds an immutable IPv6 neighbor entry (address, interface reference, MAC) and writes "ipv6
 * neighbor" lines for it. Its key uses only the address and the interface, while equality also
 * compares the MAC.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class Ipv6Neighbor extends AbstractDMObject
{
	// member variables
	private final String     address;
	private final IpAddress   interfaceRef;
	private final MacAddress macAddress;

	// construction
	public Ipv6Neighbor (String address, IpAddress interfaceRef, MacAddress macAddress)
	{
		this.address = address;
		this.interfaceRef = interfaceRef;
		this.macAddress = macAddress;
	}

	// methods
	public String getAddress() { return address; }
	public IpAddress getInterface() {return interfaceRef;}
	public MacAddress getMacAddress() {return macAddress;}

	public boolean isSameAs (Ipv6Neighbor that)
	{
		if (that == this)
			return true;
		if (that == null)
			return false;
		return this.address.equals (that.address)
			&& this.interfaceRef.isEqualTo(that.interfaceRef)
			&& this.macAddress.matches (that.macAddress);
	}

	// overrides of Object methods

	@Override
	public boolean equals (Object anObject)
	{
		if (! (anObject instanceof Ipv6Neighbor))
			return false;
		return isSameAs ((Ipv6Neighbor) anObject);
	}

	// methods required by AbstractDMObject
	@Override
	public String getObjectKey ()
	{
		// The MAC is left out of the key, so entries that differ only in MAC share one key.
		return makeObjectKey (getAddress(), getInterface());
	}


	public static String makeObjectKey (String address, IpAddress ifRef)
	{
		return encodeString (address) + encodeIpObject (ifRef);
	}

	// Helper methods

	private String buildCommand()
	{
		// The interface and MAC are rendered through their toString.
		return "ipv6 neighbor "+ getInterface() + " " +  getAddress() + " " + getMacAddress();
	}

	@Override
	public void generateDelete (Vector v)
	{
		addLine(v, "no " + buildCommand());
	}
	@Override
	public void generateDelta (AbstractDMObject from, Vector v)
	{
		if(from != null)
		{
			if (! (from instanceof  Ipv6Neighbor))
				throw new IllegalArgumentException ();
			Ipv6Neighbor fromNeighbor = (Ipv6Neighbor) from;
			// Identical entries produce nothing. If the address or interface changed, the old line
			// is deleted before the new one is added. A MAC-only change re-adds the entry with no
			// "no" line, and a null source just adds it.
			if (this.equals(from)) {
				return;
			}
			if (!fromNeighbor.getAddress().equals(this.getAddress()) || !fromNeighbor.getInterface().isEqualTo(this.getInterface())) {
				from.generateDelete(v);
			}
		}
		addLine(v, buildCommand());
	}
}
