/*
 * Holds one logging list entry, made of a list name, a class filter and a numeric level, and turns
 * it into command lines for configuration diffs. Setters signal a change only when the value
 * really differs, and a collection keys the entry by its class name, not its list name.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * An aggregated destination of logged messages.
 */
public class LoggingList extends ValidatorBase
{
    private String name;
    private String className;
    private int level;

    /**
     * Leaves className null and level 0 until the setters or the three-argument constructor give
     * them values.
     */
    public LoggingList(String listName)
    {
        name = listName;
    }

    public LoggingList(String listName, String classNameNew, int levelNew)
    {
        name = listName;
        className = classNameNew;
        level = levelNew;
    }

    public void setName(String newName)
    {
        if (name == null || !name.equals(newName)) {
            name = newName;
            propagateModified();
        }
    }

    public void setLevel(int newLevel)
    {
        if (level != newLevel) {
            level = newLevel;
            propagateModified();
        }
    }

    public int getLevel()
    {
        return level;
    }

    public void setClassName(String newClass)
    {
        if (className == null || !className.equals(newClass)) {
            className = newClass;
            propagateModified();
        }
    }

    public String getClassName()
    {
        return className;
    }

    /**
     * Get the key value for storing this object in a collection.
     */
    public String getObjectKey()
    {
        return className;
    }

    /**
     * All three of name, class and level must match; sharing the key from getObjectKey is not
     * enough for equality.
     */
    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof LoggingList))
            return false;

        LoggingList tother = (LoggingList) other;

        if (!name.equals(tother.name))
            return false;
        if (!className.equals(tother.className))
            return false;
        if (level != tother.level)
            return false;

        return true;
    }

    private String describeLevel()
    {
        // level indexes LoggingConfig2.LEVEL_NAMES, so it must lie inside that array; for example,
        // level 3 with class ip gives "level " + LEVEL_NAMES[3] + " class ip".
        String refineBy, msg = "level " + LoggingConfig2.LEVEL_NAMES[level];

        // A class of "-- All --", compared ignoring case, adds no class part to the text.
        if (!(className.equalsIgnoreCase("-- All --"))) {
            refineBy = className;
            msg += " class " + refineBy;
        }

        return msg;
    }

    public void collectChanges(Vector messages)
    {
        addNewMessage(messages, "no logging list " + name + " " + describeLevel());
    }

    public void diffAgainst(ValidatorBase baseline, Vector messages)
    {
        if (baseline != null && !(baseline instanceof LoggingList)) {
            throw new IllegalArgumentException();
        }
        LoggingList tbaseline = (LoggingList) baseline;

        // A missing baseline or a different level emits the line; a change of name or class alone
        // emits nothing here.
        if ((baseline == null) || (level != tbaseline.level))
            addNewMessage(messages, "logging list " + name + " " + describeLevel());
    }

}
