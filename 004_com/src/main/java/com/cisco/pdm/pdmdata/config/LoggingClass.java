/*
 * Holds, for one logging class name, a table from names to integer level numbers and renders it as
 * configuration command text. putLevel and removeLevel call propagateModified only when the table
 * really changes. diffAgainst writes the whole table as one command line, and collectChanges
 * writes the matching "no" line. Two instances are equal when their names and tables match.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LoggingClass extends ValidatorBase {

    String className;

    /**
     * Keys are Strings and values are Integers used as indexes into LoggingConfig2.LEVEL_NAMES.
     */
    Hashtable levels;

    public LoggingClass() {
        throw new IllegalArgumentException();
    }

    public LoggingClass(String className) {
        this.className = className;
        this.levels = new Hashtable();
    }

    public String getClassName() {
        return className;
    }

    /**
     * The parameter is the table key, not the className field. Calling putLevel("x", 2) twice
     * leaves the table unchanged and skips propagateModified on the second call.
     */
    public void putLevel(String className, int level) {
        if ((this.levels.get(className) == null)
                || (!this.levels.get(className).equals(new Integer(level)))) {
            this.levels.put(className, new Integer(level));
            propagateModified();
        }
    }

    public void removeLevel(String className) {
        if (this.levels.remove(className) != null) {
            propagateModified();
        }
    }

    public Hashtable getLevels() {
        return levels;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LoggingClass)) {
            return false;
        }
        LoggingClass mirror = (LoggingClass) obj;
        if (!(this.className.equals(mirror.className))) {
            return false;
        }
        if (!equalsNullSafe(this.levels, mirror.levels)) {
            return false;
        }
        return true;
    }

    public void resetModified() {
        super.resetModified();
    }

    public Object clone() {
        LoggingClass lc = (LoggingClass) super.clone();
        // Copies the table so that level changes on the clone do not alter this object's table.
        lc.levels = (Hashtable) this.levels.clone();
        return lc;
    }

    public void collectChanges(Vector vChanges) {
        this.addNewMessage(vChanges, new StringBuffer("no logging class ")
                .append(className).toString());
    }

    public void diffAgainst(ValidatorBase base, Vector vChanges) {
        // base is only type-checked; the output depends solely on this object's name and levels,
        // in Hashtable enumeration order.
        if ((base != null) && (!(base instanceof LoggingClass))) {
            throw new IllegalArgumentException();
        }
        String values = new String("");
        for (Enumeration e = levels.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            // A stored number outside the LEVEL_NAMES range makes this lookup throw.
            String level = LoggingConfig2.LEVEL_NAMES[((Integer) levels
                    .get(key)).intValue()];

            values = new StringBuffer(values).append(" ").append(key).append(
                    " ").append(level).toString();
        }
        this.addMessage(vChanges, new StringBuffer("logging class ").append(
                className).append(" ").append(values).toString());
    }
}
