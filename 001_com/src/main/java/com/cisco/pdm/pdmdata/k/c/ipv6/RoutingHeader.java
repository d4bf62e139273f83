/*
 * IPv6 inspect match on the routing header type, either one type number or a range, both under the
 * key "header routing-type". matchType records which constructor was used, and getMatchValue
 * relies on it to choose the displayed value.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * IPv6 class match for routing header
 *
 */
public class RoutingHeader extends InspectMatch
{
    public static enum RoutingMatchType { RANGE, SINGLE };
    private final RoutingMatchType matchType;
    
    public final static String routingLabel = "Routing header";
    private static final String headerKey = "header routing-type";
    public static final int minType = 0, maxType = 255;
    private int singleValue;  //single routing header type value
    
    public RoutingHeader(int value, boolean invert)
    {
        // The parent receives "eq n", while getMatchValue shows "= n"; e.g. 0 gives "eq 0" and "=
        // 0".
        super(Ipv6Profile.protocolId, headerKey, "eq " + value, invert);
        matchType = RoutingMatchType.SINGLE;
        singleValue = value;
    }
    
    public RoutingHeader(int minValue, int maxValue, boolean invert)
    {
        // The range form leaves singleValue at 0, and getMatchValue shows the parent's value for
        // it.
        super(Ipv6Profile.protocolId, headerKey, minValue, maxValue, invert, 32);
        matchType = RoutingMatchType.RANGE;
    }
    
    @Override
    public String getMatchType()
    {
        return routingLabel;
    }

    @Override
    public int getSequenceNumber()
    {
        return 0;
    }
    
    public RoutingMatchType getMatchType3() { return matchType; }
    
    public int getSingleValue() { return singleValue; }
    
    @Override
    public Object getMatchValue()
    {
        switch(this.getMatchType3()) {
        case SINGLE: return "= " + this.getSingleValue(); 
        default: return super.getMatchValue();
        }
    }
}
