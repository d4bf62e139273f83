/*
 * Holds the webvpn settings of a tunnel group. Three plain string fields hold dns-group,
 * hic-fail-group-policy and customization. Four child containers hold group aliases, group URLs,
 * group policies and authentication methods. The children carry this object's name, a header built
 * from the tunnel-group name, and setObjectName pushes that name down two levels. diffAgainst
 * writes a line for each changed string, then lets the container diff the children.
 * findObjectUsage reports this group when its customization matches a queried name.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.BoundedSet;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Webvpn attributes of a tunnel group: group aliases, group URLs,
 * dns-group, hic-fail-group-policy, customization and authentication.
 */
public class WebvpnAttributes extends ElementContainer implements ObjectUsageFinder {

    public static final int MAX_ALIAS_COUNT = 25;
    public static final int MAX_URL_COUNT   = 25;
    public static final int MAX_ALIAS_LENGTH = 32;
    public static final int MAX_AUTH_METHODS = 3;
    public static final String AAA_AUTH = "aaa";
    public static final String CERTIFICATE_AUTH = "certificate";
    public static final String AAA_AUTH_SERVER = "aaa";

    public static String ENABLE_VALUE = "enable";
    public static String DISABLE_VALUE = "disable";

    private String dnsGroup = "DefaultDNS";
    private String hicFailGroupPolicy = "DfltGrpPolicy";
    /**
     * Starts as an empty string rather than null, and a default instance in diffAgainst uses that
     * value as the baseline.
     */
    private String customization = new String();

    /**
     * Field initializers run before the constructor body, so these three children are added before
     * authentication.
     */
    private int groupAliasIndex = add(new NamedLimitedMap("group-alias", MAX_ALIAS_COUNT));
    private int groupUrlIndex = add(new NamedLimitedMap("group-url", MAX_URL_COUNT));
    private int groupPolicyIndex = add(new GroupPolicyList());
    private int authenticationIndex;

    WebvpnAttributes(String groupName) {
        // Created with limit 2 and strict mode, and seeded with "aaa".
        BoundedSet authAttr = new BoundedSet("authentication", 2);
        authAttr.setStrict(true);
        authAttr.add(AAA_AUTH);
        authenticationIndex = add(authAttr);
        applyWebvpnName(groupName);
    }

    void applyWebvpnName(String groupName) {
        // Example: group name "a b" gives tunnel-group "a b" webvpn-attributes.
        String header = "tunnel-group " + TunnelGroup.quote(groupName) + " webvpn-attributes";
        setObjectName(header);
        for (Enumeration elements = elements(); elements.hasMoreElements();) {
            ((ValidatorBase)elements.nextElement()).setObjectName(header);
        }
    }

    public boolean equals(Object candidate) {
        if (candidate == this) {
            return true;
        }
        if (!(candidate instanceof WebvpnAttributes)) {
            return false;
        }
        WebvpnAttributes other = (WebvpnAttributes)candidate;
        if (!equalsNullSafe(dnsGroup, other.dnsGroup)) {
            return false;
        }
        if (!equalsNullSafe(hicFailGroupPolicy, other.hicFailGroupPolicy)) {
            return false;
        }
        if (!equalsNullSafe(customization, other.customization)) {
            return false;
        }
        // The three strings are compared here; the children are left to ElementContainer.equals.
        return super.equals(candidate);
    }

    public int hashCode() {
        return getObjectName().hashCode();
    }

    public void setObjectName(String s) {
        super.setObjectName(s);
        // Each child gets the name, and so do the elements of any DiffableContainer child, so
        // entries such as group policies print under the same header.
        for (Enumeration i = elements(); i.hasMoreElements();) {
            ValidatorBase item = (ValidatorBase)i.nextElement();
            item.setObjectName(s);
            if (item instanceof DiffableContainer) {
                for (Enumeration e = ((DiffableContainer)item).elements(); e.hasMoreElements();) {
                    ((ValidatorBase)e.nextElement()).setObjectName(s);
                }
            }
        }
    }

    public void collectChanges(Vector result) {
        super.collectChanges(result);
    }

    public void diffAgainst(ValidatorBase old, Vector buffer) {
        if (old != null && !(old instanceof WebvpnAttributes)) {
            throw new IllegalArgumentException();
        }
        // The parent must be a TunnelGroup before diffing. A null old is replaced by defaults:
        // "DefaultDNS", "DfltGrpPolicy", empty customization and authentication seeded with "aaa".
        String name = ((TunnelGroup)this.getParent2()).getTunnelGroupName();
        WebvpnAttributes otherAttrs = old == null ? new WebvpnAttributes(name)
                                      : (WebvpnAttributes)old;
        compareStringsDefaultMsg(buffer, otherAttrs.dnsGroup, this.dnsGroup, "dns-group {0}");
        compareStringsDefaultMsg(buffer, otherAttrs.hicFailGroupPolicy, this.hicFailGroupPolicy,
                                 "hic-fail-group-policy {0}");
        compareStringsDefaultMsg(buffer, otherAttrs.customization, this.customization,
                                 "customization {0}");
        // Children are compared against otherAttrs, so the default children are the baseline when
        // old is null.
        super.diffAgainst(otherAttrs, buffer);
    }

    public NamedLimitedMap getGroupAliases() {
        return (NamedLimitedMap)get(groupAliasIndex);
    }

    public NamedLimitedMap getGroupUrls() {
        return (NamedLimitedMap)get(groupUrlIndex);
    }

    public DiffableContainer getGroupPolicies() {
        return (DiffableContainer)get(groupPolicyIndex);
    }

    public String getDnsGroup() {
        return dnsGroup;
    }

    public void setDnsGroup(String group) {
        if (!equalsNullSafe(this.dnsGroup, group)) {
            this.dnsGroup = group;
            propagateModified();
        }
    }

    public String getHicFailGroupPolicy() {
        return hicFailGroupPolicy;
    }

    public void setHicFailGroupPolicy(String group) {
        if (!equalsNullSafe(this.hicFailGroupPolicy, group)) {
            this.hicFailGroupPolicy = group;
            propagateModified();
        }
    }

    public String getCustomization() {
        return customization;
    }

    public void setCustomization(String name) {
        if (!equalsNullSafe(this.customization, name)) {
            this.customization = name;
            propagateModified();
        }
    }

    public BoundedSet getAuthentication() {
        return (BoundedSet)get(authenticationIndex);
    }

    /**
     * Tells whether any entry of the group list refers to the given address.
     * @param ip address to look for
     * @return <CODE>true</CODE> if some entry refers to the address
     */
    public boolean isReferencedBy(IpAddress ip) {
        // Each group-policy entry is cast to NbnsServer and its server address is compared; the
        // first match ends the search.
        for (Enumeration e = getGroupPolicies().elements(); e.hasMoreElements();) {
            NbnsServer cuh = (NbnsServer)e.nextElement();
            if (cuh.getServer().equalsAddress(ip)) {
                return true;
            }
        }
        return false;
    }

    public void findObjectUsage(int objectId, String name, Vector buffer) {
        // Only object id 21 is checked here, against the customization name, and name must be
        // non-null for it. Every id is also passed on to super.
        if (objectId == 21) {
            if (name.equals(getCustomization())) {
                ObjectUsage use = new ObjectUsage();
                // The label is "tunnel group " plus the quoted name of the parent TunnelGroup.
                use.setUsage(this,
                             "tunnel group " + TunnelGroup.quote(
                                     ((TunnelGroup)this.getParent2()).getTunnelGroupName()));
                buffer.add(use);
            }
        }
        super.findObjectUsage(objectId, name, buffer);
    }

    /**
     * Each add, insert or replace stamps the element with the list's current name before storing
     * it, and renaming rewrites all elements. The elements therefore share the list's header.
     */
    private static class GroupPolicyList extends DiffableContainer {

        public void setObjectName(String newName) {
            super.setObjectName(newName);
            for (Enumeration en = elements(); en.hasMoreElements();) {
                ((ValidatorBase)en.nextElement()).setObjectName(newName);
            }
        }

        public synchronized void addChild(ValidatorBase val) {
            val.setObjectName(getObjectName());
            super.addChild(val);
        }

        public synchronized void insertChild(ValidatorBase val, int index) {
            val.setObjectName(getObjectName());
            super.insertChild(val, index);
        }

        public synchronized void setChild(ValidatorBase val, int index) {
            val.setObjectName(getObjectName());
            super.setChild(val, index);
        }
    }
}
