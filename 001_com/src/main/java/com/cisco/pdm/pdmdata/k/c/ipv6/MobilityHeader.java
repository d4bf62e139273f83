/*
 * IPv6 inspect match on the mobility header, in one of four forms picked by the constructor: any
 * message, a predefined message type, a single type number, or a range of type numbers. Each form
 * passes its own key and value to the parent and records its form in matchType. getMatchValue uses
 * that form to choose what to display.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * IPv6 class match for mobility header
 *
 */
public class MobilityHeader extends InspectMatch
{
    /**
     * toString gives the command keyword passed to the parent, and getLabel gives the displayed
     * text; e.g. HOME_TEST yields "home-test-message" and "Home Test".
     */
    public static enum MobilityMessageType {
        BINDING_ACKNOWLEDGE("binding-acknowledge-message", "Binding Acknowledgement"),
        BINDING_ERROR("binding-error-message", "Binding Error"),
        BINDING_REFRESH_REQUEST("binding-request-message", "Binding Refresh Request"),
        BINDING_UPDATE("binding-update-message", "Binding Update"),
        CARE_OF_TEST("care-of-test-message", "Care-of Test"),
        CARE_OF_TEST_INIT("care-of-test-init-message" , "Care-of Test Init"),
        HOME_TEST("home-test-message", "Home Test"),
        HOME_TEST_INIT("home-test-init-message", "Home Test Init");
        
        private final String label;
        private final String key;
        
        private MobilityMessageType(String key, String label) {
            this.key = key;
            this.label = label;
        }
        
        public String getLabel() { return label; }
        
        @Override
        public String toString() { return key; }
    }

    public static enum MobilityMatchType { ALL, PREDEFINED, RANGE, SINGLE };
    private final MobilityMatchType matchType;
    /**
     * Set only by the predefined-type constructor and null in the other forms.
     */
    private MobilityMessageType messageType;
    
    public final static String mobilityLabel = "Mobility header";
    private static final String headerKey = "header mobility";
    /**
     * Bounds for mobility type numbers. None of the constructors here checks values against them.
     */
    public static final int minType = 0, maxType = 255;
    private int singleValue;  //single mobility header value
    
    public MobilityHeader(boolean invert)
    {
        // An empty value under the plain key matches any mobility message.
        super(Ipv6Profile.protocolId, headerKey, "", invert);
        matchType = MobilityMatchType.ALL;
    }
    
    public MobilityHeader(MobilityMessageType type, boolean invert)
    {
        super(Ipv6Profile.protocolId, headerKey, type.toString(), invert);
        matchType = MobilityMatchType.PREDEFINED;
        messageType = type;
    }

    public MobilityHeader(int value, boolean invert)
    {
        // The single-number form uses the longer key and an "eq" value. For example, 5 is stored
        // as "eq 5", and getMatchValue shows it as "= 5".
        super(Ipv6Profile.protocolId, "header mobility type", "eq " + value, invert);
        matchType = MobilityMatchType.SINGLE;
        singleValue = value;
    }
    
    public MobilityHeader(int minValue, int maxValue, boolean invert)
    {
        // The range form stores no single value, so getSingleValue returns 0 for it.
        super(Ipv6Profile.protocolId, "header mobility type", minValue, maxValue, invert, 32);
        matchType = MobilityMatchType.RANGE;
    }
    
    @Override
    public String getMatchType()
    {
        return mobilityLabel;
    }
    
    public MobilityMessageType getMessageType() { return messageType; }

    public MobilityMatchType getMatchType2() { return matchType; }
    
    @Override
    public int getSequenceNumber()
    {
        return 0;
    }
    
    public int getSingleValue() { return singleValue; }
    @Override
    public Object getMatchValue()
    {
        // PREDEFINED shows the message label and SINGLE shows "= n". ALL and RANGE fall back to
        // the parent's value.
        switch(this.getMatchType2()) {
        case PREDEFINED: return messageType.getLabel();
        case SINGLE: return "= "+this.getSingleValue();
        default: return super.getMatchValue();
        }
    }
}
