/*
 * Models one named logging class with a table that maps each source to a message level index, and
 * renders it as a single "logging class" command or its "no" form. A level change marks the object
 * modified only when the stored value actually differs. Equality compares the name and the full
 * level table, and the object key is the name.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LoggingClass extends ConfigObject {
    String name;
    Hashtable levels;

    public LoggingClass() {
        // A logging class cannot be built without a name.
        throw new IllegalArgumentException();
    }

    public LoggingClass(String className) {
        this.name = className;
        levels = new Hashtable();
    }

    public String getName() {
        return this.name;
    }

    public void setLevel(String source, int level) {
        // A source with no entry, or one stored at a different level, both count as a change;
        // setting the same level again leaves the modified flag as it was.
        if (levels.get(source) == null || !(levels.get(source).equals(new Integer(level)))) {
            levels.put(source, new Integer(level));
            setModified();
        }
    }

    public void removeLevel(String source) {
        // Removing a source that has no entry changes nothing and does not mark the object
        // modified.
        if (levels.remove(source) != null) {
            setModified();
        }
    }

    public Hashtable getLevels() {
        return this.levels;
    }

    public String getObjectKey() {
        return name;
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof LoggingClass)) {
            return false;
        } else {
            LoggingClass lc = (LoggingClass) o;
            if (!this.name.equals(lc.name)) {
                return false;
            } else if (!bothEqual(this.levels, lc.levels)) {
                return false;
            }
        }
        return true;
    }

    public void resetModified() {
        super.resetModified();
    }

    public Object clone() {
        LoggingClass copy = (LoggingClass) super.clone();
        // The level table is cloned, so changing levels on the copy leaves this object's table
        // untouched.
        copy.levels = (Hashtable) levels.clone();
        return copy;
    }

    public void generateDelete(Vector buf) {
        this.appendLine(buf, "no logging class " + this.name);
    }

    public void generateDelta(ConfigObject old, Vector buf) {
        if (old != null && !(old instanceof LoggingClass)) {
            throw new IllegalArgumentException();
        }
        String levelList = new String("");
        Enumeration e = levels.keys();
        while (e.hasMoreElements()) {
            String source = (String) e.nextElement();
            // Each stored level is used as an index into LoggingConfig.LEVEL_NAMES, so it must lie
            // within that array's bounds.
            String level = LoggingConfig.LEVEL_NAMES[((Integer) levels.get(source)).intValue()];
            levelList = levelList + " " + source + " " + level;
        }
        // The old object is only type-checked, and the current level list is always written in
        // full; the Hashtable's key order decides the order of the source pairs.
        this.addLine(buf, "logging class " + this.name + " " + levelList);
    }
}
