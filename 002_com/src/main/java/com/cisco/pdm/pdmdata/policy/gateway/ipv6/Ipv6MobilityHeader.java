/*
 * Mobility-header match for an IPv6 policy map, in one of four forms chosen by the constructor:
 * any mobility message, a predefined message type, one numeric type, or a numeric range. The form
 * is stored in matchType and decides what getMatchValue shows: the type's description, = followed
 * by the number, or the superclass display value.
 */
package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;

public class Ipv6MobilityHeader extends InspectMatch {
    /**
     * These bounds are for callers; no constructor here checks them.
     */
    public static final int MAX_TYPE = 255;
    public static final int MIN_TYPE = 0;
    public static final String DESCRIPTION = "Mobility header"; //$NON-NLS-1$

    public static enum MobilityMessageType {
        BINDING_ACKNOWLEDGE("binding-acknowledge-message", "Binding Acknowledgement"), //$NON-NLS-1$ //$NON-NLS-2$
        BINDING_ERROR("binding-error-message", "Binding Error"), //$NON-NLS-1$ //$NON-NLS-2$
        BINDING_REFRESH_REQUEST("binding-request-message", "Binding Refresh Request"), //$NON-NLS-1$ //$NON-NLS-2$
        BINDING_UPDATE("binding-update-message", "Binding Update"), //$NON-NLS-1$ //$NON-NLS-2$
        CARE_OF_TEST("care-of-test-message", "Care-of Test"), //$NON-NLS-1$ //$NON-NLS-2$
        CARE_OF_TEST_INIT("care-of-test-init-message", "Care-of Test Init"), //$NON-NLS-1$ //$NON-NLS-2$
        HOME_TEST("home-test-message", "Home Test"), //$NON-NLS-1$ //$NON-NLS-2$
        HOME_TEST_INIT("home-test-init-message", "Home Test Init"); //$NON-NLS-1$ //$NON-NLS-2$

        private final String key;
        private final String description;

        MobilityMessageType(final String key, final String description) {
            this.key = key;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    public static enum MobilityMatchType {
        ALL, PREDEFINED, RANGE, SINGLE,
    }

    private static final String HEADER_KEY = "header mobility";//$NON-NLS-1$

    /**
     * Final, so the form chosen by the constructor never changes.
     */
    private final MobilityMatchType matchType;
    /**
     * Set only by the predefined constructor and null for the other forms; getMatchValue reads it
     * only in the PREDEFINED case.
     */
    private MobilityMessageType type;
    /**
     * Set only by the single-value constructor and left at 0 for the other forms.
     */
    private int singleValue;

    /**
     * An empty value under the header mobility key is the ALL form.
     */
    public Ipv6MobilityHeader(final boolean matchAll) {
        super(Ipv6Profile.PROTOCOL, HEADER_KEY, "", matchAll);//$NON-NLS-1$
        matchType = MobilityMatchType.ALL;
    }

    public Ipv6MobilityHeader(final MobilityMessageType type, final boolean matchAll) {
        super(Ipv6Profile.PROTOCOL, HEADER_KEY, type.toString(), matchAll);
        matchType = MobilityMatchType.PREDEFINED;
        this.type = type;
    }

    /**
     * The single and range forms use the longer header mobility type key; for example, single
     * value 5 stores eq 5 and displays as = 5.
     */
    public Ipv6MobilityHeader(final int singleValue, final boolean matchAll) {
        super(Ipv6Profile.PROTOCOL, "header mobility type", "eq " //$NON-NLS-1$ //$NON-NLS-2$
                + singleValue, matchAll);
        matchType = MobilityMatchType.SINGLE;
        this.singleValue = singleValue;
    }

    public Ipv6MobilityHeader(final int startValue, final int endValue, final boolean matchAll) {
        super(Ipv6Profile.PROTOCOL, "header mobility type", startValue, //$NON-NLS-1$
                endValue, matchAll, 32);
        matchType = MobilityMatchType.RANGE;
    }

    @Override
    public String getLabel() {
        return DESCRIPTION;
    }

    public MobilityMessageType getType() {
        return type;
    }

    public MobilityMatchType getMatchType() {
        return matchType;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    public int getSingleValue() {
        return singleValue;
    }

    @Override
    public Object getMatchValue() {
        switch (getMatchType()) {
        case PREDEFINED:
            return type.getDescription();

        case SINGLE:
            return "= " + getSingleValue(); //$NON-NLS-1$

        default:
            // The ALL and RANGE forms fall through to the superclass display value.
            return super.getDisplayValue();
        }
    }

}
