/*
 * Holds the SummaryPrefix entries for the IPv6 unicast address family of an IsisLevel2 owner. Its
 * fixed mode command is joined with the router command by SummaryPrefix to form that entry's full
 * mode.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class Ipv6UnicastAddressFamily extends KeyedCollection<SummaryPrefix> {
	public Ipv6UnicastAddressFamily(IsisLevel2 owner) {
		super(owner);
	}

	public Ipv6UnicastAddressFamily(IsisLevel2 owner,
			Ipv6UnicastAddressFamily other) {
		super(owner, other);
	}

	@Override
	public IsisLevel2 getOwner() {
		return (IsisLevel2) super.getOwner();
	}

	public RouterIsis getRouter() {
		return getOwner().getOwner();
	}

	/**
	 * Adds through addObject, not through the addEntry path that AddressFamily uses.
	 */
	public void addPrefix(SummaryPrefix prefix) {
		addObject(prefix);
	}

	@Override
	public String getModeCommand() {
		return "address-family ipv6 unicast";
	}
}
