/*
 * IPv6 inspect match on whether a given extension header is present. The enum pairs the command
 * keyword, which the parent receives as the match value, with a display label. getMatchType shows
 * that label, while getMatchValue stays empty.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * IPv6 class match for the existence of a given extension header in the packet
 */
public class Ipv6ExtensionHeader extends InspectMatch
{
    /**
     * toString returns the keyword rather than the constant name, and the constructor passes that
     * keyword to the parent; e.g. DEST gives "destination-option" and FRAGMENT gives "fragment".
     */
    public static enum ExtensionHeaderType {
        AH("ah", "Authentication (AH) header"),
        DEST("destination-option" , "Destination Options header"),
        ESP("esp", "Encapsulating Security Payload (ESP) header"),
        FRAGMENT("fragment", "Fragment header"),
        HOP("hop-by-hop", "Hop-by-Hop Options header");

        private final String label;
        private final String key;
        
        private ExtensionHeaderType(String key, String label) {
            this.key = key;
            this.label = label;
        }
        
        public String getLabel() { return label; }
        
        @Override
        public String toString() { return key; }
    };

    private static final String headerKey = "header";

    private final ExtensionHeaderType headerType;
    
    public Ipv6ExtensionHeader(ExtensionHeaderType type, boolean inv)
    {
        super(Ipv6Profile.protocolId, headerKey, type.toString(), inv);
        this.headerType = type;
    }

    @Override
    public String getMatchType()
    {
        return headerType.getLabel();
    }
    
    /**
     * Empty because getMatchType already reports the header kind.
     */
    @Override
    public String getMatchValue()
    {
        return "";
    }

    @Override
    public int getSequenceNumber()
    {
        return 0;
    }
}
