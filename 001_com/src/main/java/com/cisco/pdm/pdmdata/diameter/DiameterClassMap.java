package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;

/**
 * Class map for Diameter inspection; the protocol key is fixed to "diameter".
 */
public class DiameterClassMap extends ClassMap {
    public static final String PROTOCOL_NAME = "diameter";

    public DiameterClassMap(String name,
                            boolean isDefaultClassMap) {
        super(PROTOCOL_NAME, name, isDefaultClassMap);
    }
}
