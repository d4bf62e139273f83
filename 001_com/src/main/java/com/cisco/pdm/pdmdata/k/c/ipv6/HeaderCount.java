/*
 * IPv6 inspect match on the header count, built from one integer value with an invert flag.
 * minCount and maxCount publish bounds of 0 to 255, but the constructor does not check the value
 * against them.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * IPv6 class match for header count
 *
 */
public class HeaderCount extends InspectMatch
{
    public final static String headerCountLabel = "Header count";
    private static final String headerKey = "header";
    public static final int minCount = 0, maxCount = 255;
    
    public HeaderCount(int value, boolean invert)
    {
        super(Ipv6Profile.protocolId, headerKey, value, false, 1, invert, 8);
    }
    
    @Override
    public String getMatchType()
    {
        return headerCountLabel;
    }

    @Override
    public int getSequenceNumber()
    {
        return 0;
    }
}
