/*
 * KeyedCollection backed by a LinkedHashMap, so iteration, enumeration and generated lines follow
 * key insertion order, and re-putting a key keeps its slot.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderedCollection<T extends ConfigObject> extends KeyedCollection<T> {
    public OrderedCollection(ConfigObject o) {
        super(o);
    }

    public OrderedCollection(ConfigObject o, OrderedCollection<T> old) {
        super(o, old);
    }

    protected Map<String, T> createMap() {
        return new LinkedHashMap<String, T>();
    }
}
