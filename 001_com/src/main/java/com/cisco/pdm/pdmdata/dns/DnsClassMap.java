package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.rest.model.ObjectType;

/**
 * A "class-map type inspect dns" class map.
 */
public class DnsClassMap extends ClassMap {

    /**
     * The type is fixed to "dns"; only the name and create flag vary.
     */
    public DnsClassMap(String name, boolean create) {
        super(DnsInspectMap.PROTOCOL_NAME, name, create);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.DNS_CLASS_MAP;
    }
}
