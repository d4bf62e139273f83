package com.cisco.pdm.pdmdata.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A map with a maximum number of entries which keeps the insertion order of its entries.
 */
public class BoundedMap extends LimitedStringMap {
    /**
     * Constructs a map of unlimited size.
     * @see BoundedMap#BoundedMap(String, int)
     */
    public BoundedMap(String name) {
        // Integer.MAX_VALUE means the size check in put can never fail.
        this(name, Integer.MAX_VALUE);
    }

    /**
     * Constructs a map of the specified size.
     * @param name name of this object
     * @param capacity maximum number of elements in this map
     */
    public BoundedMap(String name, int capacity) {
        this(null, name, capacity);
    }

    /**
     * Constructs a map of the specified size.
     * @param name name of this object
     * @param capacity maximum number of elements in this map
     * @param container enclosing object, may be null
     */
    public BoundedMap(ConfigObject container, String name, int capacity) {
        super(container, name, capacity);
        this.entries = new LinkedHashMap();
        this.keyword = name;
        this.capacity = capacity;
    }

    @Override
    public Object clone() {
        BoundedMap clone = (BoundedMap)super.clone();
        // The clone gets its own LinkedHashMap, so puts on one map don't show in the other. The
        // entry objects are shared.
        clone.entries = new LinkedHashMap(entries);
        clone.setModeCommand(this.getModeCommand());
        return clone;
    }

    @Override
    public Object put(Object key, Object value) {
        // The entry is tried on a copy first, so the map stays untouched when the put would exceed
        // the capacity. Replacing the value of an existing key never grows the size.
        Map saved = new LinkedHashMap(entries);
        saved.put(key, value);
        if (saved.size() > capacity) {
            throw new IllegalAccessError("Over capacity!");
        }
        Object result = entries.put(key, value);
        // Putting a value that bothEqual matches with the current one leaves the modified flag
        // alone.
        if (!bothEqual(result, value)) {
            setModified();
        }
        return result;
    }

    @Override
    public void putAll(Map map) {
        Map saved = new LinkedHashMap(this.entries);
        saved.putAll(map);
        if (saved.size() > capacity) {
            throw new IllegalAccessError("Over capacity!");
        }
        // The merged copy replaces the map only when it differs, so a putAll that changes nothing
        // does not mark the map modified.
        if (!this.entries.equals(saved)) {
            this.entries = saved;
            setModified();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof BoundedMap))
            return false;
        if (obj == this)
            return true;

        // same exact sequence is required in both
        ArrayList one = new ArrayList(((BoundedMap)obj).entrySet());
        ArrayList two = new ArrayList(this.entrySet());
        if (!one.equals(two))
            return false;

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Only the entries are hashed, so maps equal by equals also hash equally.
        return entries.hashCode();
    }

    @Override
    public void generateDelta(ConfigObject backup, Vector commands) {
        if (!(backup instanceof BoundedMap)) {
            // Object to compare to must match in type
            return;
        }

        // Works on a clone so that clearing its entries below leaves the backup itself intact.
        BoundedMap obj = (BoundedMap)backup.clone();
        obj.setModeCommand(getModeCommand());
        if (obj != null) {
            // the order of the entries matters
            ArrayList one = new ArrayList(obj.entries.entrySet());
            ArrayList two = new ArrayList(this.entries.entrySet());
            if (!one.equals(two)) {
                // delete all the old entries, then write out the current ones
                obj.generateDelete(commands);
                obj.entries.clear();
                super.generateDelta(obj, commands);
            }
        }
    }
}
