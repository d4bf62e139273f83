/*
 * Match on the presence of one kind of IPv6 extension header. The enum constant supplies both the
 * match value, through toString, and the label, through getDescription; for example, FRAGMENT
 * passes fragment under the header key and shows as Fragment header.
 */
package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;

public class Ipv6ExtHeader extends InspectMatch {

    public static enum ExtHeaderType {
        AH("ah", "Authentication (AH) header"), //$NON-NLS-1$
        DEST("destination-option", "Destination Options header"), //$NON-NLS-1$
        ESP("esp", "Encapsulating Security Payload (ESP) header"), //$NON-NLS-1$
        FRAGMENT("fragment", "Fragment header"), //$NON-NLS-1$
        HOP("hop-by-hop", "Hop-by-Hop Options header"); //$NON-NLS-1$

        private final String key;
        private final String description;

        ExtHeaderType(final String key, final String description) {
            this.key = key;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the command keyword rather than the description, and the constructor uses it to
         * build the match value.
         */
        @Override
        public String toString() {
            return key;
        }
    }

    private static final String HEADER_KEY = "header"; //$NON-NLS-1$

    private final ExtHeaderType type;

    public Ipv6ExtHeader(final ExtHeaderType type, final boolean matchAll) {
        super(Ipv6Profile.PROTOCOL, HEADER_KEY, type.toString(), matchAll);

        this.type = type;
    }

    /**
     * Returns an empty string, so only the label identifies the match.
     */
    @Override
    public String getMatchValue() {
        //Keep the display value empty.
        return "";//$NON-NLS-1$
    }

    @Override
    public String getLabel() {
        return type.getDescription();
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }
}
