/*
 * Routing-header type match for an IPv6 policy map, built either for one type, stored as eq N and
 * shown as = N, or for a start-to-end range shown through the superclass display value. It also
 * holds a class-wide support level, set once from the device version when the class loads.
 */
package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;

/**
 * D-Object class for the "Routing Header" match object in an IPv6 policy map.
 */
public class Ipv6RoutingHeader extends InspectMatch {

    public static final int MAX_TYPE = 255;

    public static enum RoutingMatchType {
        RANGE, SINGLE,

    }

    /**
     * Written only by the static initializer through the private setter, so callers can read it
     * but not change it.
     */
    private static int supportLevel = 0;

    public static final String DESCRIPTION = "Routing header"; //$NON-NLS-1$

    private static final String HEADER_KEY = "header routing-type"; //$NON-NLS-1$

    // Private member variables
    private final RoutingMatchType matchType;

    /**
     * Set only by the single-type constructor and left at 0 for ranges.
     */
    private int singleValue;

    // The support level depends on the device version.
    static {
        // Runs once per class load: the level is 2 when the device compares at or above the
        // version given here and 0 otherwise, and a later change of device version is not picked
        // up.
        if (Firewall.getInstance().compareVersion(9.4F, 2, 0) >= 0) {
            setSupportLevel(2);
        } else {
            setSupportLevel(0);
        }
    }

    public Ipv6RoutingHeader(final int headerType, final boolean matchAll) {
        super(Ipv6Profile.protocolId, HEADER_KEY, "eq " + headerType, matchAll);//$NON-NLS-1$
        matchType = RoutingMatchType.SINGLE;
        singleValue = headerType;
    }

    public Ipv6RoutingHeader(final int startValue, final int endValue, final boolean matchAll) {
        super(Ipv6Profile.protocolId, HEADER_KEY, startValue, endValue, matchAll, 32);
        matchType = RoutingMatchType.RANGE;
    }

    @Override
    public String getLabel() {
        return DESCRIPTION;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    public RoutingMatchType getMatchType() {
        return matchType;
    }

    public int getSingleValue() {
        return singleValue;
    }

    @Override
    public Object getMatchValue() {
        switch (getMatchType()) {
        case SINGLE:
            return "= " + getSingleValue(); //$NON-NLS-1$

        default:
            return super.getDisplayValue();
        }
    }

    public static int getSupportLevel() {
        return supportLevel;
    }

    private static void setSupportLevel(final int level) {
        supportLevel = level;
    }
}
