package com.cisco.pdm.pdmdata;

/**
 * An InterfaceEntry is an IpAddress owned by an Interface.
 * When displayed, it knows how to describe itself and which
 * interface owns it.
 */
public class InterfaceEntry extends IpAddress {
    private static int UNSET = -1;

    Interface owner;

    public InterfaceEntry(Interface owner) {
        // The address falls back to the standby address, and then to UNSET (-1) when the owner has
        // neither. isAssigned() tests for that -1.
        super(owner.ipAddress != null ? owner.ipAddress.getIntValue() : (owner.getStandbyAddress() != null ? owner.getStandbyAddress().getIntValue() : UNSET));
        this.owner = owner;
    }

    public Interface getOwner() {
        return owner;
    }

    public boolean isAssigned() {
        return getIntValue() != UNSET;
    }

    public String describe() {
	return new StringBuffer().append("interface ").append(owner.getNameIf()).toString();
    }
    
    public boolean matches(InterfaceEntry e) {
	return owner.equals(e.owner);
    }

    public boolean equals(Object e) {
	if (e instanceof InterfaceEntry) {
	    return matches((InterfaceEntry)e);
	}
	// A plain IpAddress is compared only with the owner's primary address, never with its standby
	// address.
	if (e instanceof IpAddress) {
	    return owner.ipAddress != null && owner.ipAddress.equalsAddress((IpAddress)e);
	}
	return false;
    }

}
