package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

/**
 * Builds Diameter class maps and reports the same "diameter" type they carry.
 */
public class DiameterClassMapFactory implements ClassMapFactory {
    @Override
    public ClassMap createClassMap(String name, boolean defaultMap) {
        return new DiameterClassMap(name, defaultMap);
    }

    @Override
    public String getMapType() {
        return DiameterClassMap.PROTOCOL_NAME;
    }
}
