/*
 * Factory that builds DcerpcInspectMap class maps and reports the dcerpc protocol name as the map
 * type it serves.
 */
package com.cisco.pdm.pdmdata.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

public class DcerpcMapFactory implements ClassMapFactory {
    @Override
    public ClassMap createClassMap(String name, boolean defaultMap) {
        return new DcerpcInspectMap(name, defaultMap);
    }

    @Override
    public String getMapType() {
        return DcerpcInspectMap.PROTOCOL_NAME;
    }
}
