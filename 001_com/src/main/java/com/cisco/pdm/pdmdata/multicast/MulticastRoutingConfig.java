/*
 * Holds a firewall's multicast routing settings as a model list of four members plus a global
 * enable flag. The members are the multicast config, the PIM interface config, the mroute
 * collection and the named boundary entries. Each member's slot index is recorded at construction,
 * and the typed getters cast whatever sits at that slot. Static helpers convert access-list
 * entries to and from three strings: action, address and mask.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Stack;
import java.util.Vector;

public class MulticastRoutingConfig extends ModelList {
    private int pimSlot;
    private int mrouteSlot;
    private int interfaceSlot;
    private int namedSlot;
    private boolean multicastEnabled = false;

    public static final IpAddress MULTICAST_BASE = new IpAddress("224.0.0.0");
    public static final IpAddress RESERVED_RANGE_START = new IpAddress("240.0.0.0");
    public static final IpAddress INTERNETWORK_CONTROL = new IpAddress("224.0.1.0");

    public MulticastRoutingConfig(Firewall root) {
        super(root);

        // The indices returned by addMember are stored, so the getters and setPim do not depend on
        // the order in which members are added.
        pimSlot = addMember(new MulticastConfig(null));
        interfaceSlot = addMember(new PimConfig(null));
        mrouteSlot = addMember(new MrouteCollection(null));
        namedSlot = addMember(new NamedEntryCollection(null));
    }

    public MulticastConfig getPim() {
        return ((MulticastConfig) get(pimSlot));
    }

    public PimConfig getInterfaces() {
        return ((PimConfig) get(interfaceSlot));
    }

    public MrouteCollection getMroutes() {
        return ((MrouteCollection) get(mrouteSlot));
    }

    public NamedEntryCollection getNamedEntries() {
        return ((NamedEntryCollection) get(namedSlot));
    }

    public void setPim(MulticastConfig entry) {
        set(entry, pimSlot);
    }

    /**
     * Makes sure the given interface name has an entry in the IGMP table, the PIM interface table
     * and the named-entry collection, creating any entry that is absent.
     */
    public void registerName(String oldname) {
        getPim().getIgmpTable().getOrCreateIgmpInterface(oldname);
        getInterfaces().getInterfaceTable().getOrCreatePimInterface(oldname);
        getNamedEntries().getOrCreate(oldname);
    }

    public boolean isMulticastEnabled() {
        return multicastEnabled;
    }

    public void setMulticastEnabled(boolean setting) {
        if (multicastEnabled != setting) {
            multicastEnabled = setting;
            setModified();
        }
    }

    @Override
    public void generateDelta(ConfigObject original, Stack path, Vector collect) {
        MulticastRoutingConfig orig = (MulticastRoutingConfig) original;

        // Global mode is set before the flag line is added, and super runs afterwards, so the
        // multicast-routing line comes ahead of every member's lines.
        setResponseParser(ResponseParser.GLOBAL_MODE);

        addFlagDelta(collect, orig.isMulticastEnabled(), isMulticastEnabled(), "multicast-routing");

        super.generateDelta(original, path, collect);
    }

    @Override
    public boolean equals(Object orig) {
        boolean rc = false;

        MulticastRoutingConfig original = (MulticastRoutingConfig) orig;

        // The flags are compared first, and member equality is checked only when they agree.
        if (multicastEnabled == original.isMulticastEnabled()) {
            rc = super.equals(orig);
        }

        return rc;
    }

    /**
     * Entries of other types, and extended rules whose destination is not a NetworkObject, leave
     * empty strings in the slots that were not filled; "deny  " is padded to six characters, the
     * length of "permit".
     */
    public static String[] aclToStrings(AceEntry entry) {
        String[] rc = {"", "", ""};

        if (entry instanceof ExtendedAccessRule) {
            ExtendedAccessRule rule = (ExtendedAccessRule) entry;

            rc[0] = rule.isPermit() ? "permit" : "deny  ";

            AbstractNetworkObject theDest = rule.getDestination();

            if (theDest instanceof NetworkObject) {
                NetworkObject dest = (NetworkObject) theDest;

                rc[1] = dest.getHost().toString();
                rc[2] = dest.getMask().toString();
            }
        } else if (entry instanceof StandardAce) {
            StandardAce rule = (StandardAce) entry;

            // For standard entries action 0 means permit and any other value means deny, which
            // matches createAclEntry writing 0 or 1.
            rc[0] = (rule.getAction() == 0) ? "permit" : "deny  ";
            rc[1] = rule.getAddress().getHost().toString();
            rc[2] = rule.getAddress().getMask().toString();
        }

        return rc;
    }

    public static AceEntry createAclEntry(AclEntryList parent, String addr, String mask, String permitOrDeny) {
        // Only the trimmed word "permit" counts as permit; any other text yields a deny entry.
        boolean permit = permitOrDeny.trim().equals("permit");
        AceEntry rc = null;

        NetworkObject dest;

        // A malformed address or mask surfaces as NumberFormatException, and the method then
        // returns null instead of an entry.
        try {
            dest = new NetworkObject(new IpAddress(addr), new Netmask(mask));
        } catch (NumberFormatException e) {
            // invalid address or mask
            return null;
        }

        // Determine which kind of entry
        if (null == parent || !(parent instanceof ExtendedAccessList)) {
            // Standard list
            StandardAce rule;

            // A null parent, or any parent that is not an ExtendedAccessList, gets a standard
            // entry with no owner.
            rule = new StandardAce(null);

            rule.setAddress(dest);
            rule.setAction(permit ? 0 : 1);

            rc = rule;
        } else {
            // Extended lists get a rule from any IPv4 source to the given destination, using IGMP
            // as the protocol.
            rc = new ExtendedAccessRule(permit, NetworkObject.ANY_IPV4, dest, ProtocolObject.IGMP_PROTOCOL, ProtocolObject.IGMP_PROTOCOL);
        }

        return rc;
    }
}
