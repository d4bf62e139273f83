/*
 * Keeps http-maps in a hashed collection keyed by each map's name, as returned by getObjectKey.
 * Adding goes through addMap, which rejects null. Removing by object delegates to removing by that
 * name.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class HttpMapList extends HashCollection {
    public HttpMapList() {
        this(null);
    }

    public HttpMapList(ValidatorBase parent) {
        super(parent);
    }

    public ValidatorBase addMapByName(String name) {
        return addMap(new HttpMap(name));
    }

    public ValidatorBase addMap(HttpMap httpMap) {
        if (httpMap == null || !(httpMap instanceof HttpMap)) {
            throw new IllegalArgumentException();
        }
        return add(httpMap);
    }

    public void removeMapByName(String mapName) {
        remove2(mapName);
    }
    
    /**
     * A null map is ignored.
     */
    public void removeMap(HttpMap httpMap) {
        if (httpMap != null) removeMapByName(httpMap.getObjectKey());
    }
}
