/*
 * IPv6 inspect match on the number of addresses in the routing header, built from one integer
 * value with an invert flag. minCount and maxCount give bounds of 0 to 255, which the constructor
 * does not check.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * IPv6 class match for routing address count
 *
 */
public class RoutingAddressCount extends InspectMatch
{
    public final static String routingAddressLabel = "Routing header addresses count";
    private static final String headerKey = "header routing-address";
    public static final int minCount = 0, maxCount = 255;
    
    public RoutingAddressCount(int value, boolean invert)
    {
        super(Ipv6Profile.protocolId, headerKey, value, false, 1, invert, 8);
    }
    
    @Override
    public String getMatchType()
    {
        return routingAddressLabel;
    }
    
    @Override
    public int getSequenceNumber()
    {
        return 0;
    }
}
