/*
 * Class map for the dcerpc protocol, passing the fixed protocol name, the caller's name and the
 * default flag up to ClassMap.
 */
package com.cisco.pdm.pdmdata.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;

public class DcerpcInspectMap extends ClassMap {
    public static final String PROTOCOL_NAME = "dcerpc";

    public DcerpcInspectMap(String name,
                            boolean isDefaultClassMap) {
        super(PROTOCOL_NAME, name, isDefaultClassMap);
    }
}
