/*
 * Keeps keyword-mapped entries in insertion order, bounded by a capacity, and flags itself
 * modified only when a write changes the contents. put and putAll test the capacity on a copy
 * first, so an over-capacity call throws and leaves the map unchanged. Equality and difference
 * both compare the entry lists in order, and generateDelta rewrites the whole map when they
 * differ.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Map attribute with a capacity limit that tracks modifications of its entries.
 */
public class ObjectMap extends MapAttribute {
	/**
	 * The clone gets its own LinkedHashMap, so puts on the clone don't change this map's entries.
	 */
	public Object clone() {
		ObjectMap cloneObject = (ObjectMap) super.clone();
		cloneObject.backing = new LinkedHashMap(this.backing);
		cloneObject.setModeCommand(getModeCommand());
		return cloneObject;
	}

	public ObjectMap(String keyword) {
		// The largest int as capacity leaves the map effectively unbounded.
		this(keyword, 2147483647);
	}

	public ObjectMap(String keyword, int capacity) {
		this(null, keyword, capacity);
	}

	public ObjectMap(ConfigObject parent, String keyword, int capacity) {
		super(parent, keyword, capacity);
		this.backing = new LinkedHashMap();
		this.keyword = keyword;
		this.capacity = capacity;
	}

	public Object put(Object key, Object value) {
		// check the map capacity
		Map testMap = new LinkedHashMap(this.backing);
		testMap.put(key, value);
		if (testMap.size() > this.capacity) {
			throw new IllegalAccessError("Over capacity!");
		}
		Object oldvalue = this.backing.put(key, value);
		// Overwriting a key with an equal value leaves the modified flag untouched.
		if (!bothEqual(oldvalue, value)) {
			setModified();
		}
		return oldvalue;
	}

	public void putAll(Map map) {
		Map newmap = new LinkedHashMap(this.backing);
		newmap.putAll(map);
		if (newmap.size() > capacity) {
			throw new IllegalAccessError("Over capacity!");
		}
		// The merged copy replaces the backing map only when it differs, and only then is the map
		// flagged.
		if (!(this.backing.equals(newmap))) {
			this.backing = newmap;
			setModified();
		}
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof ObjectMap)) {
			return false;
		}
		if (object == this) {
			return true;
		}
		ObjectMap b = (ObjectMap) object;
		// Entry lists compare in insertion order, so the same entries added in a different order
		// are not equal.
		ArrayList val1 = new ArrayList(b.entrySet());
		ArrayList val2 = new ArrayList(this.entrySet());
		if (!val1.equals(val2)) {
			return false;
		}
		return super.equals(object);
	}

	public int hashCode() {
		return this.backing.hashCode();
	}

	protected boolean isDifferent(ConfigObject b) {
		if (!(b instanceof ObjectMap)) {
		   return true;
		}
		ObjectMap b2 = (ObjectMap) b;
		ArrayList val1 = new ArrayList(b2.backing.entrySet());
		ArrayList val2 = new ArrayList(this.backing.entrySet());
		return !val2.equals(val1);
	}

	public void generateDelta(ConfigObject b, Vector commands) {
		if (!(b instanceof ObjectMap)) {
			return;
		}
		ObjectMap b2 = (ObjectMap) b.clone();
		// The clone takes this map's mode command, so the delete lines it emits use the host's
		// mode.
		b2.setModeCommand(getModeCommand()); // so we get the host's mode command.
		if (b2 != null) {
			ArrayList val1 = new ArrayList(b2.backing.entrySet());
			ArrayList val2 = new ArrayList(this.backing.entrySet());
			// On any difference, including order, the old entries are deleted and an emptied clone
			// goes to the superclass delta as the base.
			if (!val1.equals(val2)) {
				b2.generateDelete(commands);
				b2.backing.clear();
				super.generateDelta(b2, commands);
			}
		}
	}
}
