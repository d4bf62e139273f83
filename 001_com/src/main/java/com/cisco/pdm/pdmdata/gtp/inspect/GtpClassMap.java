package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.rest.model.ObjectType;

/**
 * A "class-map type inspect gtp" class map (the REST agent's gtp class-map resource lists and edits
 * them).
 */
public class GtpClassMap extends ClassMap {

    public GtpClassMap(String name, boolean matchAll) {
        super("gtp", name, matchAll);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.GTP_CLASS_MAP;
    }
}
