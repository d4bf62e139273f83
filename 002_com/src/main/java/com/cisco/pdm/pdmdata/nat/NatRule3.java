/*
 * A NAT rule whose real object is an access list and whose outside flag changes both the generated
 * command and which interfaces the rule applies to. Equality, key and context checks run the
 * base-class comparison first and then also compare the outside flag. describeNat renders the rule
 * as a nat command line. buildNatGroups walks the firewall's sorted interfaces and asks
 * buildNatGroup for each one. An interface yields an EntryItem only when isOrderValid accepts it,
 * and that item holds one NatGlobalPool per access-list entry's source network.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

public class NatRule3 extends AbstractRule {
    /**
     * Reverses the security-level test in isOrderValid, adds the "outside" keyword in describeNat
     * and takes part in equals, keyEquals and matchesContext.
     */
    boolean outside;

    public NatRule3(boolean outside, NatObject obj, String owner) {
        super(obj, 128, owner);
        this.outside = outside;
    }

    public boolean isOutside() {
        return outside;
    }

    /**
     * The cast throws ClassCastException if the NAT object is not an AccessList, and describeNat
     * and buildNatGroup rely on this same cast.
     */
    public AccessList getRealObject() {
        return (AccessList) getNatObject();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        NatRule3 xx = (NatRule3) obj;
        // This is reached only after the base comparison succeeded, so the outside flag is the one
        // extra field that can make two rules differ.
        return outside == xx.outside;
    }

    @Override
    public RuleBase copyRule() {
        // The NAT object is cloned so the copy does not hold the same object reference, and the
        // interface name is passed back in as the owner.
        return new NatRule3(outside, (NatObject) getNatObject().cloneObject(), getInterfaceName());
    }

    @Override
    public boolean keyEquals(Object otherContext) {
        if (!super.keyEquals(otherContext))
            return false;
        NatRule3 other = (NatRule3) otherContext;
        return (outside == other.outside);
    }

    @Override
    public boolean matchesContext(Context otherContext) {
        if (!super.matchesContext(otherContext))
            return false;
        NatRule3 other = (NatRule3) otherContext;
        return (outside == other.outside);
    }

    @Override
    public String describeNat(boolean delete) {
        // With interface "inside", no delete, no dns, outside set, limits 0/0/0 and random
        // sequence on, this builds "nat (inside) 0 <acl> outside tcp 0 0 udp 0 ".
        String result = (delete ? "no " : "") + "nat (" + getInterfaceName() + ") " + 0
                + " " + ((AccessList) getNatObject()).toCliString();
        result += " " + (delete ? "" : (isDns() ? "dns " : "")) + (outside ? "outside" : "");
        // Connection limits and norandomseq only appear on the add form, and the delete form ends
        // after the access list and flags.
        if (!delete) {
            result += " tcp " + getTcpMaxConnections() + " " + getEmbryonicLimit() + " udp "
                    + getUdpMaxConnections() + " "
                    + (isRandomSequence() ? "" : " norandomseq");
        }
        return result;
    }

    @Override
    public Selector buildNatGroup(String ifName) {
        // A null or empty interface name produces no group.
        if (ifName == null || ifName.length() == 0)
            return null;

        if (!isOrderValid(ifName))
            return null;
        EntryItem dynamicMapSet = new EntryItem(0L, ifName);

        // Each entry's source must be a NetworkObject, and its address and netmask become one pool
        // whose second address is null.
        ExtendedAce[] sourceObjects = getRealObject().toEntryArray();
        for (int i = 0; i < sourceObjects.length; i++) {
            dynamicMapSet
                    .addPool(new NatGlobalPool(0L, ifName,
                            ((NetworkObject) sourceObjects[i].getSource())
                                    .getAddress(), null,
                            ((NetworkObject) sourceObjects[i].getSource())
                                    .getNetmask()));
        }

        return dynamicMapSet;
    }


    @Override
    public Selector buildNatGroups() {
        // The owner is created lazily, so the method returns null when no interface yields a
        // group.
        EntryOwner o = null;
        FirewallInterface[] ifs = getFirewall().getSortedPorts();
        for (int i = 0; i < ifs.length; i++) {
            Selector g = buildNatGroup(ifs[i].getNameIf());
            if (g != null) {
                if (o == null)
                    o = new EntryOwner();
                o.addGroup((EntryItem) g);
            }
        }
        return o;
    }

    /**
     * Compares the security level of the rule's own interface (local) with the target interface
     * (remote). With outside set it is valid when local is at most remote, and otherwise when
     * local is at least remote. Equal levels pass either way. For example, local 50 and remote 100
     * pass only for an outside rule.
     */
    public boolean isOrderValid(String ifName) {
        Firewall firewall = getFirewall();
        FirewallInterface remoteInterface = firewall.getInterfaceByKey(ifName);
        FirewallInterface localInterface = firewall
                .getInterfaceByKey(getInterfaceName());

        // An interface name that the firewall does not know makes the order invalid.
        if (remoteInterface == null || localInterface == null)
            return false;
        if (outside && localInterface.getSecurityLevel() > remoteInterface
                .getSecurityLevel())
            return false;
        if (!outside && localInterface.getSecurityLevel() < remoteInterface
                .getSecurityLevel())
            return false;
        return true;
    }
}
