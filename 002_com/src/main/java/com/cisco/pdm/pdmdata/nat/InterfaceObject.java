/*
 * Represents an address given by the name of a firewall interface rather than by a literal
 * address. The address is looked up on each call through the firewall from getFirewall, taking the
 * interface's ipAddress first and its primary IP second. Identity rests on the name: equality adds
 * a name check to the parent's test, ordering against other interface objects uses the name
 * ignoring case, and the object key joins the encoded name with the order. Delete and delta
 * generation add no commands.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Vector;

/**
 * Address reference to a named firewall interface, resolved to the
 * interface's address on the firewall.
 */
public class InterfaceObject extends AbstractNetworkObject {
    private static int NO_INDEX = -1;
    
    String name;
    
    public InterfaceObject(String name) {
        this(name, 0x02<<8);
    }
    
    public InterfaceObject(String name, int startOrder) {
        super(0x08, startOrder);
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
    
    public boolean isDefinedOnFirewall() {
        Firewall fw = getFirewall();
        FirewallInterface fwifc = fw == null ? null : fw.getInterfaceByKey(name);
        if (fwifc == null) return false;
        // This uses the same precedence as resolveOnFirewall, ipAddress first and then the primary
        // IP. With neither present, n stays at NO_INDEX and the result is false.
        int n = (fwifc.ipAddress != null) ? fwifc.ipAddress.getValue() 
                    : ((fwifc.getPrimaryIp() != null) ? fwifc.getPrimaryIp().getValue() : NO_INDEX);
        return n != NO_INDEX;
    }

    @Override
    public IpAddress getAddress() {
        Firewall fw = getFirewall();
        // Without a firewall there is nothing to resolve against, so null is returned instead of
        // an error.
        return fw == null ? null : resolveOnFirewall(fw);
    }
    
    private IpAddress resolveOnFirewall(Firewall firewall) {
        FirewallInterface fwifc = firewall.getInterfaceByKey(name);
        if (fwifc == null) return null;
        if (fwifc.ipAddress != null) {
            // A new IpAddress object is built from the interface's value, so callers never receive
            // the interface's own instance.
            return new IpAddress(fwifc.ipAddress);
        } else if (fwifc.getPrimaryIp() != null) {
            return new IpAddress(fwifc.getPrimaryIp());
        }
        return null;
    }

    /**
     * Creates a network object for the interface's address on the given firewall.
     * @return The network object, or null if the interface has no address.
     */
    public NetworkObject wrapForFirewall(Firewall firewall) {
        IpAddress address = resolveOnFirewall(firewall);
        // This pairs the resolved address with Netmask.BROADCAST_MASK. It also yields null when
        // the name is not an interface on that firewall.
        return address != null ? 
            new NetworkObject(address, Netmask.BROADCAST_MASK) :
            null;
    }
    
    @Override
    public boolean equals(Object object) {
        if (!super.equals(object)) 
            return false;

        // This is reached only after the parent's comparison succeeds. Names are compared
        // case-sensitively here, unlike in compareTo.
        InterfaceObject other = (InterfaceObject) object;
        return name.equals(other.name);
    }
    
    @Override
    public boolean isSameAs(AbstractNetworkObject otherRule) {
        if (otherRule == null) return false;
        // Identity short-circuits. Otherwise "same" means equal, so isEquivalent, which delegates
        // here, is no looser than equals.
        if (this != otherRule && !equals(otherRule)) return false;
        
        return true;
    }

    @Override
    public boolean isEquivalent(AbstractNetworkObject otherRule) {
        return isSameAs(otherRule);
    }

    @Override
    public String getObjectKey() {
        return encodeString(name) + encodeInt(getOrder());
    }

    @Override
    public String toString() {
        return name;
    }
    
    @Override
    public AbstractNetworkObject duplicate() {
        // The copy keeps both the name and the order, so its object key matches the original's.
        return new InterfaceObject(name, getOrder());
    }
    
    @Override
    public int compareTo(Object other) {
        if (other instanceof InterfaceObject) {
            // Case is ignored here. Two objects whose names differ only in case therefore compare
            // as 0 while equals is false.
            return name.compareToIgnoreCase(((InterfaceObject) other).name);
        }
        return super.compareTo(other);
    }
    
    @Override
    public String getDescription() {
        return "interface " + name;
    }
    
    @Override
    public void generateDelete(Vector<ConfigSetting> errCmds) {
    }
    
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> errCmds) {
    }
}
