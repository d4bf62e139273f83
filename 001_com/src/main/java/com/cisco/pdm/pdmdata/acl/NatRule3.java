/*
 * Models a NAT rule tied to one interface and an owned access list, with an outside flag that
 * takes part in equality, key and type comparison and shapes both the command text and the zone
 * check. buildCommand renders a "nat (iface) 0 <label>" line from the rule's fields. getSourceRule
 * walks the firewall's named interfaces and calls findOwnerByName for each; that method first runs
 * checkZoneOrder against this rule's own interface, then turns the access list's network-object
 * sources into a group of pools. Groups from all interfaces that pass are gathered into one list.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

public class NatRule3 extends NatRule4 {
    /**
     * When true, the command gets "outside" and checkZoneOrder rejects named interfaces whose
     * security level is below the rule interface's; when false, it rejects those whose level is
     * above.
     */
    boolean outside;

    public NatRule3(boolean outside, AbstractMatcher glue, String interfaceName) {
        super(glue, 128, interfaceName);

        this.outside = outside;
    }

    public boolean isOutside() {
        return outside;
    }

    public ExtendedAccessList getNetworkObject() {
        return (ExtendedAccessList)getOwnedObject();
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // The cast relies on super.equals having returned true, so the parent comparison must
        // accept only matching types.
        NatRule3 other = (NatRule3)obj;

        if (outside != other.outside) {
            return false;
        }

        return true;
    }

    public OwnedEntry duplicate() {
        // Builds the duplicate from a copy of the owned matcher rather than the same instance,
        // keeping the interface name and outside flag.
        return new NatRule3(outside,
                        (AbstractMatcher)getOwnedObject().copy(), getInterfaceName());
    }

    public boolean keyEquals(Object obj) {
        if (!super.keyEquals(obj)) {
            return false;
        }

        NatRule3 other = (NatRule3)obj;

        if (outside != other.outside) {
            return false;
        }

        return true;
    }

    public boolean isSameType(AccessEntry entry) {
        if (!super.isSameType(entry)) {
            return false;
        }

        NatRule3 other = (NatRule3)entry;

        if (outside != other.outside) {
            return false;
        }

        return true;
    }

    public String buildCommand(boolean undo) {
        // Example: interface "inside", label L, DNS rewrite on, outside true gives "nat (inside) 0
        // L dns outside"; with undo it gives "no nat (inside) 0 L outside", since the dns part is
        // dropped on undo but outside is kept.
        String body = (undo ? "no " : "") + "nat" +
            " (" + getInterfaceName() + ") " + 0 +
            " " + ((ExtendedAccessList)getOwnedObject()).getLabel() +
            " " + (undo?"":(isDnsRewrite() ? "dns " : "")) +
            ((outside)? "outside" : "");

        if (!undo) {
            // The limit fields are added only when creating, not undoing; a disabled rule appends
            // "norandomseq" after an extra space.
            body += " tcp " + getProtocol() +
                    " " + getPort() + " udp " +
                    getMaxConns() +
                    " " +
                    (isEnabled() ? "" : " norandomseq");
        }

        return body;
    }
    
    /**
     * Returns null for a null or empty name or a failed zone check. Otherwise it builds a new
     * priority-0 group named after the interface, with one member per access-list rule source.
     * Sources that are not a NetworkObject are skipped. Members with equal keys collapse into one.
     */
    public AddressMatcher findOwnerByName(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }

        if (!checkZoneOrder(name)) {
            return null;
        }

        NetworkObjectGroup grp = new NetworkObjectGroup(0, name);

        ExtendedAccessRule[] rules = getNetworkObject().getEntries();

        for (int i = 0; i < rules.length; i++) {
            if (!(rules[i].getSource() instanceof NetworkObject)) {
                continue;
            }
            // Each pool is created with id 0 and the interface name, which matches the group's
            // priority 0 and name; addMember throws IllegalArgumentException for any pool that
            // does not match.
            grp.addMember(new GlobalPool(0, name,
                    ((NetworkObject)rules[i].getSource()).getHost(), null,
                    ((NetworkObject)rules[i].getSource()).getMask()));
        }

        return grp;
    }

    /**
     * Collects the groups of all named interfaces that pass the zone order check.
     * @return the list of groups, or null if there are none
     */
    public AddressMatcher getSourceRule() {
        com.cisco.pdm.pdmdata.FirewallInterface[] nifs =
            getFirewall().getNamedInterfaces();
        ItemList list = null;
        for (int i = 0; i < nifs.length; i++) {
            AddressMatcher gl =
                    findOwnerByName(
                            nifs[i].
                                         getNameIf());
            if (gl != null) {
                if (list == null) {
                    list = new ItemList();
                }
                // The cast holds because findOwnerByName only returns a NetworkObjectGroup or
                // null.
                list.addEntry((NetworkObjectGroup)gl);
            }
        }

        return list;
    }

    /**
     * Returns false when either interface is unknown. Example: the rule's interface is at level
     * 100 and the named one at 0; with outside set, 100 > 0 rejects it, and without outside it
     * passes. Equal levels pass in both modes.
     */
    public boolean checkZoneOrder(String nameIf) {
        Firewall firewall = getFirewall();
        FirewallInterface ifc1 = firewall.getInterfaceByName(nameIf);
        FirewallInterface ifc2 = firewall.getInterfaceByName(getInterfaceName());
        if (ifc1 == null || ifc2 == null) {
            return false;
        }
        if (outside && ifc2.getSecurityLevel() > ifc1.getSecurityLevel()) {
            return false;
        }
        if (!outside && ifc2.getSecurityLevel() < ifc1.getSecurityLevel()) {
            return false;
        }
        return true;
    }
}
