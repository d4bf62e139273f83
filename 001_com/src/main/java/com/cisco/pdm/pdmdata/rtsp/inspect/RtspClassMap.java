package com.cisco.pdm.pdmdata.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.rest.model.ObjectType;

/**
 * High-level boilerplate for RTSP classes.
 *
 */
public class RtspClassMap extends ClassMap {

    /**
     * The short name for this kind of protocol, used to retrieve and identify
     * parts of this kind of protocol.
     */
    public static final String PROTOCOL = "rtsp";

    /**
     * Constructor.
     *
     * @param mapName Name for the configuration map.
     * @param isDeletable True, if the map is deletable, false, if not.
     */
    public RtspClassMap(String mapName, boolean isDeletable) {
        // PROTOCOL "rtsp" is shared with RtspInspectPolicy and the match classes, and it is the
        // key used to look up class maps on the device.
        super(PROTOCOL, mapName, isDeletable);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.RTSP_CLASS_MAP;
    }
}
