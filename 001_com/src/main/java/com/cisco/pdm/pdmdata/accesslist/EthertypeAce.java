package com.cisco.pdm.pdmdata.accesslist;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Access list entry for ethertype access lists.
 *
 */
public final class EthertypeAce extends AccessListEntry {
    // if this is changed, then getProtocolList should be verified as well
    public static final int MIN_ETHERTYPE = 0x0600, MAX_ETHERTYPE = 0xffff;
    /** names of the base ethertypes */
    private static final List<String> BASE_ETHERTYPE_NAMES = Collections.unmodifiableList(Arrays.asList("any", "bpdu", "ipx", "mpls-multicast", "mpls-unicast"));
    /** Contains the base ethertype names plus 'isis', kept sorted */
    public static final List<String> ETHERTYPE_NAMES_ALL;
    static {
        // A negative binarySearch result r encodes the insertion point as -(r+1). "isis" gives r =
        // -4, so it goes in at index 3, right after "ipx". The base list must stay sorted and must
        // not already hold "isis".
        List<String> etherTypes = new ArrayList<String>(BASE_ETHERTYPE_NAMES);
        String etherType = "isis";
        etherTypes.add(-(Collections.binarySearch(etherTypes, etherType)+1), etherType);
        ETHERTYPE_NAMES_ALL = Collections.unmodifiableList(etherTypes);
    }
    private int action;
    private String ethertype;

    /**
     * @param action
     *            The action to take
     * @param ethertype
     *            the string name, or hex value, for the ethertype.
     */
    public EthertypeAce(int action, String ethertype) {
        // No owner is set here, unlike the other entry types.
        this.ethertype = ethertype;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    /**
     * Any int is accepted. getBody renders 0 as permit and everything else as deny.
     */
    public void setAction(int action) {
        if (!bothEqual(this.action, action)) {
            this.action = action;
            setModified();
        }
    }

    public void setEthertype(String ethertype) {
        if (!bothEqual(this.ethertype, ethertype)) {
            this.ethertype = ethertype;
            setModified();
        }
    }

    public String getEthertype() {
        return ethertype;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof EthertypeAce)) {
            return false;
        }
        EthertypeAce other = (EthertypeAce) o;
        return (action == other.action) && bothEqual(ethertype, other.ethertype);
    }

    /**
     * Debug text such as "... -- Deny ipx", prefixed by the class name.
     */
    public String toString() {
        String result = "";
        result += this.getClass();
        result += " -- ";
        result += action == 0 ? "Permit " : "Deny ";
        result += ethertype;
        return result;
    }

    @Override
    protected String getBody() {
        String text = "";
        text += "ethertype ";
        text += action == 0 ? "permit " : "deny ";
        text += ethertype;

        return text;
    }

    @Override
    public int getType() {
        return AccessListManager.TYPE_GROUP;
    }

    /**
     * Returns the named ethertype protocols supported by the <code>firewall</code>.
     * Note that the number of protocols returned
     * does not include ethertypes starting 0x0000 to 0x0600.
     * @param firewall the firewall to get supported ethertypes for
     * @return A list of valid ethertype protocols
     */
    public static List<String> getProtocolList(Firewall firewall) {
        if (firewall.compareVersion(9.1f, 2, 0) < 0 && // first 9.1.2 release supports 'isis'
                (firewall.compareVersion(8.4f, 5, 0) < 0 || firewall.compareVersion(9.0f, 0, 0) >= 0)) { // first 8.4.5 release supports 'isis'
            return BASE_ETHERTYPE_NAMES;
        }
        return ETHERTYPE_NAMES_ALL;
    }
}
