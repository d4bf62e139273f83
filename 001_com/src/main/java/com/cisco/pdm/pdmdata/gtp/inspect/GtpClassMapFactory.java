/*
 * Creates gtp inspect class maps and reports the literal "gtp" type. GtpClassMap passes the same
 * literal itself, so both strings must stay in step.
 */
package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

/**
 * Builds the "gtp" inspect class maps.
 */
public class GtpClassMapFactory implements ClassMapFactory {

    @Override
    public ClassMap createClassMap(String name, boolean matchAll) {
        return new GtpClassMap(name, matchAll);
    }

    @Override
    public String getMapType() {
        return "gtp";
    }
}
