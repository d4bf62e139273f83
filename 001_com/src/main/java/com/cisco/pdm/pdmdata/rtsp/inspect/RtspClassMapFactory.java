package com.cisco.pdm.pdmdata.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

/**
 * Simple factory (creator) class for RTSP class maps.
 */
public class RtspClassMapFactory implements ClassMapFactory {
    
    /**
     * Create a protocol-specific class map instance.
     *
     * @param mapName The map's ID string.
     * @param isDeletable True if the map is deletable, false, if not.
     * @return A new ClassMap subclass.
     */
    @Override
    public ClassMap createClassMap(String mapName, boolean isDeletable) {
        // Every call returns a new RtspClassMap built with the same PROTOCOL that getMapType
        // reports.
        return new RtspClassMap(mapName, isDeletable);
    }
    
    /**
     * Returns the protocol name for this factory.
     *
     * @return the string "rtsp".
     */
    @Override
    public String getMapType() {
        return RtspClassMap.PROTOCOL;
    }
}
