/*
 * Holds the Redistribution entries that sit under an IsisLevel2 owner and reaches the router
 * through that owner's own owner. Its mode command enters the IPv6 address family only when built
 * with ipv6 set.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class AddressFamily extends KeyedCollection<Redistribution> {
   
    private boolean ipv6;
    
    public  AddressFamily(IsisLevel2 owner, boolean ipv6) {
		super(owner);
		this.ipv6 = ipv6;
	}

	public AddressFamily(IsisLevel2 owner, AddressFamily other, boolean ipv6) {
		super(owner, other);
		this.ipv6 = ipv6;
	}

	@Override
	public IsisLevel2 getOwner() {
		return (IsisLevel2) super.getOwner();
	}

	public RouterIsis getRouter() {
		return getOwner().getOwner();
	}

	public Redistribution addEntry(Redistribution redistribution) {
		return super.addEntry(redistribution);
	}

	@Override
	public String getModeCommand() {
		// With ipv6 false the mode command is empty, so the entries are issued in the owner's mode
		// without entering an address family.
		return (ipv6) ? "address-family ipv6" : "";
	}
}
