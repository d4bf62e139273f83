package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Ethertype ace related info for an inbound or outbound ethertype rule element.
 *
 */
public final class EtherTypeAce extends AclNode {

    /** min etherType type */
    public static final int MIN_ETHERTYPE = 1536;
    /** max etherType type */
    public static final int MAX_ETHERTYPE = 65535;

    /** min action type */
    public static final int MIN_ACTION = 1;

    /** max action type */
    public static final int MAX_ACTION = 255;

    /** Basic list of known ethertype keywords, sorted. */
    private static final List<String> LEGACY_ETHERTYPES =
            Collections.unmodifiableList(Arrays.asList("any", "bpdu", "dsap", "ipx",
                                                       "mpls-multicast", "mpls-unicast"));

    /** Basic list of known ethertype keywords plus 'isis', sorted. */
    public static final List<String> KNOWN_ETHERTYPES;

    /** Ethertype keywords including 'eii-ipx', sorted. */
    public static final List<String> NEW_ETHERTYPES =
            Collections.unmodifiableList(Arrays.asList("any", "bpdu", "dsap", "eii-ipx", "ipx",
                                                       "isis", "mpls-multicast", "mpls-unicast"));

    /**
     * Set to true in processing legacy config to modify how config lines are generated.
     */
    public static boolean legacyMode = false;

    static {
        // binarySearch returns -(insertion point) - 1 for a missing key, so this adds "isis" at
        // its sorted position. It lands after "ipx" at index 4, keeping the list sorted. If "isis"
        // were already present, the index would be negative and add would throw.
        List<String> list = new ArrayList<String>(LEGACY_ETHERTYPES);
        String isis = "isis";
        list.add(-(Collections.binarySearch(list, isis) + 1), isis);
        KNOWN_ETHERTYPES = Collections.unmodifiableList(list);
    }

    private int action;
    private String ethertype;
    private String mask;

    /**
     * Ctor
     *
     * @param action the action
     * @param ethertype name
     */
    public EtherTypeAce(int action, String ethertype) {
        super();
        this.ethertype = ethertype;
        this.action = action;
    }

    /**
     * Getter method.
     *
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * Setter method.
     *
     * @param action the action to set
     */
    public void setAction(int action) {
        // Marks the ACE modified only when the action really changes.
        if (!equalsNullable(this.action, action)) {
            this.action = action;
            setModified();

        }
    }

    /**
     * Setter method for ethertype.
     *
     * @param ethertype ethertype number from ACE.
     */
    public void setEthertype(String ethertype) {
        if (!equalsNullable(this.ethertype, ethertype)) {
            this.ethertype = ethertype;
            setModified();

        }
    }

    /**
     * getter method
     *
     * @return the ethertype
     */
    public String getEthertype() {
        return ethertype;
    }

    /**
     * Getter method.
     *
     * @return the mask
     */
    public String getMask() {
        return mask;
    }

    /**
     * Setter method.
     *
     * @param mask the mask to set, may be null
     */
    public void setMask(String mask) {
        if (!equalsNullable(this.mask, mask)) {
            this.mask = mask;
            setModified();
        }
    }

    //
    // (non-Javadoc)
    // @see java.lang.Object#equals(java.lang.Object)
    //
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof EtherTypeAce)) {
            return false;
        }

        EtherTypeAce etherTypeObj = (EtherTypeAce)o;

        // Only action, ethertype and mask are compared; super.equals is not consulted.
        return this.action == etherTypeObj.action && equalsNullable(this.ethertype, etherTypeObj.ethertype)
               && equalsNullable(this.mask, etherTypeObj.mask);
    }

    //
    // (non-Javadoc)
    // @see java.lang.Object#toString()
    //
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass() + "");
        buf.append(" -- ");
        buf.append(action == 0 ? "Permit " : "Deny ");
        buf.append(ethertype);

        return buf.toString();
    }

    /**
     * Generate config line style string.
     *
     * @return config line as text
     */
    @Override
    protected String toConfigString() {
        String ruleStr;

        Object version = null;
        // legacyMode is static, so while it is set it changes the output of every ethertype ACE. A
        // null ethertype is left out only when a mask is set and legacyMode is off.
        if (!legacyMode && (mask != null)) {
            if (ethertype == null) {
                ruleStr = "ethertype " + (action == 0 ? "permit " : "deny ");
            } else {
                ruleStr = "ethertype " + (action == 0 ? "permit " : "deny ") + ethertype + " ";
            }
        } else {
            ruleStr = "ethertype " + (action == 0 ? "permit " : "deny ") + ethertype;
        }

        if (mask != null) {
            ruleStr += " " + mask;
        }

        return ruleStr;
    }

    //
    // (non-Javadoc)
    // @see com.cisco.pdm.pdmdata.acl.AclNode#getType()
    //
    @Override
    public int getType() {
        return AceTypes.ETHERTYPE;
    }

    /**
     * Determines the set of ethertype keywords supported by the given firewall.
     *
     * @param firewall the ASA to introspect
     * @return List<String> containing the keywords supported by this version.
     */
    public static List<String> getKeywordsFor(Firewall firewall) {

        // The feature check comes first and overrides the version tests below.
        if (firewall.isFeatureEnabled(404)) {
            return NEW_ETHERTYPES;
        }
        // The legacy list applies before 8.4(5) and from 9.0(0) up to before 9.1(2). From 8.4(5)
        // up to before 9.0(0), and from 9.1(2) on, the list with "isis" applies.
        if ((firewall.compareVersionFloat(9.1f, 2, 0) < 0) &&
               ((firewall.compareVersionFloat(8.4f, 5, 0) < 0) || // before 8.4(5)
                   (firewall.compareVersionFloat(9.0f, 0, 0) >= 0))) { // 9.0(0) or later
            return LEGACY_ETHERTYPES;
        }
        return KNOWN_ETHERTYPES;
    }
}
