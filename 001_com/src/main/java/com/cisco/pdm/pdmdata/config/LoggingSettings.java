/*
 * Models one logging destination, keyed by facility name, whose value is either unset, a level
 * index or a free string, plus an options table. valueType records which of level and stringValue
 * is in force; the other field may keep a stale value. Value setters mark the object modified only
 * on a real change, but option changes never do. generateDelta compares the described values of
 * the previous and current objects and hands them, with a "logging" template and a "no logging"
 * undo line, to the inherited addStringDeltaPlain.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Hashtable;
import java.util.Vector;

public class LoggingSettings extends ConfigObject {
    /**
     * Which value field is meaningful: none, level (an index into LoggingConfig.LEVEL_NAMES) or
     * stringValue.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LEVEL = 1;
    public static final int TYPE_NAME = 2;

    // Set of logging facilities allowed (string representation)
    public static final String BUFFERED = "buffered";
    public static final String CONSOLE = "console";
    public static final String MONITOR = "monitor";
    public static final String TRAP = "trap";
    public static final String MAIL = "mail";
    public static final String HISTORY = "history";
    public static final String ASDM = "asdm";

    private String facility;
    private Hashtable options;
    private int valueType = TYPE_NONE;
    /**
     * Stays -1 until a level is given; it is read only while valueType is TYPE_LEVEL.
     */
    private int level = -1;
    private String stringValue;

    // Disable default constructor
    public LoggingSettings() {
        // Throwing here forces callers to pick one of the facility constructors.
        throw new IllegalArgumentException();
    }

    public LoggingSettings(String fclt) {
        facility = fclt;
        valueType = TYPE_NONE;
        options = new Hashtable();
    }

    public LoggingSettings(String fclt, String value) {
        facility = fclt;
        valueType = TYPE_NAME;
        stringValue = value;
        options = new Hashtable();
    }

    public LoggingSettings(String fclt, int levelIndex) {
        facility = fclt;
        valueType = TYPE_LEVEL;
        level = levelIndex;
        options = new Hashtable();
    }

    public String getFacility() {
        return facility;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int newLevel) {
        // A change of type alone counts: with type TYPE_NAME and level already 3, setLevel(3)
        // still switches to TYPE_LEVEL and marks the object modified.
        if (valueType != TYPE_LEVEL || level != newLevel) {
            valueType = TYPE_LEVEL;
            level = newLevel;
            setModified();
        }
    }

    public void clearValue() {
        // The old level and stringValue are kept but ignored from now on by equals and
        // describeValue.
        if (valueType != TYPE_NONE) {
            valueType = TYPE_NONE;
            setModified();
        }
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String newValue) {
        if (valueType != TYPE_NAME || !bothEqual(stringValue, newValue)) {
            valueType = TYPE_NAME;
            stringValue = newValue;
            setModified();
        }
    }

    public int getValueType() {
        return valueType;
    }

    public void setStringValueAlt(String newValue) {
        // Same test and effect as setStringValue.
        if (valueType != TYPE_NAME || !bothEqual(stringValue, newValue)) {
            valueType = TYPE_NAME;
            stringValue = newValue;
            setModified();
        }
    }

    public void setLevelIndex(int levelIndex) {
        // Same test and effect as setLevel.
        if (valueType != TYPE_LEVEL || level != levelIndex) {
            valueType = TYPE_LEVEL;
            level = levelIndex;
            setModified();
        }
    }

    public void putOption(String key, int value) {
        // Options do not call setModified and are not used by generateDelta, though they count in
        // equals.
        options.put(key, new Integer(value));
    }

    public void removeOption(String key) {
        options.remove(key);
    }

    public Hashtable getOptions() {
        return options;
    }

    public void setOptions(Hashtable opt) {
        // The given table is stored as is, so the caller and this object share it.
        options = opt;
    }

    @Override
    public String getObjectKey() {
        return facility;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof LoggingSettings)) {
            return false;
        }
        LoggingSettings other = (LoggingSettings) object;
        // Only the field selected by valueType is compared, so stale values in the other field
        // never break equality.
        if (valueType != other.valueType) {
            return false;
        } else if ((valueType == TYPE_LEVEL) && (level != other.level)) {
            return false;
        } else if (valueType == TYPE_NAME && !bothEqual(stringValue, other.stringValue)) {
            return false;
        }
        if (!options.equals(other.options)) {
            return false;
        }
        return facility.equals(other.facility);
    }

    public String describeValue() {
        switch (valueType) {
            case TYPE_LEVEL:
                // level must be a valid index into LEVEL_NAMES, or an
                // ArrayIndexOutOfBoundsException is thrown.
                return LoggingConfig.LEVEL_NAMES[level];

            case TYPE_NAME:
                return stringValue;

            case TYPE_NONE:
            default:
                return "";
        }
    }

    public Object clone() {
        LoggingSettings other = (LoggingSettings) super.clone();
        // The options table is cloned shallowly so the copies can add or remove keys on their own;
        // the keys and Integer values are shared.
        other.options = (Hashtable) options.clone();
        return other;
    }

    // Nothing to do here
    public void generateDelete(Vector lines) {

    }

    public void generateDelta(ConfigObject otherObject, Vector lines) {
        // Unlike a missing previous value elsewhere, a null other object is rejected here.
        if (otherObject == null || !(otherObject instanceof LoggingSettings)) {
            throw new IllegalArgumentException();
        }
        LoggingSettings other = (LoggingSettings) otherObject;
        // Facility "BUFFERED" gives "logging buffered {0}", where {0} is a placeholder in the
        // template handed on with the two described values.
        String line = "logging " + facility.toLowerCase() + " {0}";
        String undoLine = "no logging " + facility.toLowerCase();
        addStringDeltaPlain(lines, other.describeValue(), describeValue(), line, undoLine);
    }
}
