/*
 * Creates DNS inspect class maps by name and reports their map type, both taken from
 * DnsInspectMap.PROTOCOL_NAME, so the two cannot drift apart.
 */
package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

/**
 * Builds the "dns" inspect class maps.
 */
public class DnsClassMapFactory implements ClassMapFactory {

    public ClassMap createClassMap(String collectionName, boolean create) {
        return new DnsClassMap(collectionName, create);
    }

    public String getMapType() {
        return DnsInspectMap.PROTOCOL_NAME;
    }
}
