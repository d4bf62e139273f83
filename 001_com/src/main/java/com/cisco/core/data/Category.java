/*
 * Holds MonitorGroup entries under a name, kept in the order they were added and found by exact
 * name match.
 */
package com.cisco.core.data;

import java.util.Vector;

public class Category {
    String name = "";
    Vector entries = new Vector();

    public Category(String n) {
	name = n;
    }

    public void addEntry(MonitorGroup w) {
	entries.add(w);
    }

    /**
     * Returns the first entry with an equal name, or null if none matches.
     */
    public MonitorGroup findEntry(String name) {
	for(int i=0; i < entries.size(); i++) {
	    MonitorGroup e = (MonitorGroup)entries.get(i);
	    if(e.getName().equals(name)) {
		return e;
	    }
	}
	return null;
    }

    public String getName() {
	return name;
    }

    public Vector getEntries() {
	return entries;
    }
}
