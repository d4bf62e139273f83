package com.cisco.pdm.pdmdata;

/**
 * A firewall interface has an identity, and this is it. It is presented as a 32-bit integer,
 * which can be an IP address.
 */
public class InterfaceIdentity extends IpAddress {

    private static int UNSET_ID = -1;
    FirewallInterface iface;

    public InterfaceIdentity(FirewallInterface fi) {
        // The identity takes the configured address, then the primary IP, then -1. fi must not be
        // null.
        super((fi.ipAddress != null) ? fi.ipAddress.asInt() : (fi.getPrimaryIp() != null) ? fi.getPrimaryIp().asInt() : UNSET_ID);
        iface = fi;
    }
    
    /**
     * @return The interface of this identity.
     */
    public FirewallInterface getInterface() {
        return iface;
    }

    /**
     * If set to -1, the identity was not resolved to an IP address.
     * 
     * @return False if the identity is not established.
     */
    public boolean hasId() {
        return asInt() != UNSET_ID;
    }
    
    /**
     * Describes this interface for choosers and lists.
     * 
     * @return The interface command with the interface name.
     */
    public String describe() {
        return "interface " + iface.getNameIf();
    }
    
    /**
     * @param id The other identity.
     * @return True if both identities belong to equal interfaces.
     */
    public boolean sameInterface(InterfaceIdentity id) {
        return iface.equals(id.iface);
    }
    
    @Override
    public boolean equals(Object o) {
        // Another identity compares by interface. A plain IpAddress compares only against the
        // configured address, never the primary IP.
        if (o instanceof InterfaceIdentity) {
            return sameInterface((InterfaceIdentity)o);
        }
        if (o instanceof IpAddress) {
            return (iface.ipAddress != null) ? iface.ipAddress.isSameAddress((IpAddress)o) : false;
        }
        return false;
    }

}
