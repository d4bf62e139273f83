/*
 * Produces H323Element class maps for a given key and inspect flag, and reports "h323" as the map
 * type it serves.
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

public class H323ElementFactory implements ClassMapFactory
{
    @Override
    public ClassMap createClassMap(String key, boolean insp)
    {
        return new H323Element(key, insp);
    }

    @Override
    public String getMapType()
    {
        return H323Element.protocolId;
    }
}
