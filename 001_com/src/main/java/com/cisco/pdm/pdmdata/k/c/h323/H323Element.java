/*
 * Class map fixed to the "h323" protocol id, with the key and inspect flag given by the caller.
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;

public class H323Element extends ClassMap
{
    public static final String protocolId = "h323";

    public H323Element(String key, boolean insp)
    {
        super(protocolId, key, insp);
    }
}
