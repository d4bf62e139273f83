/*
 * Enumerates the three ISIS levels, each with a command word and a display name, and turns display
 * text back into a level with LEVEL_2 as the fallback.
 */
package com.cisco.pdm.pdmdata.isis;

public enum IsisLevel
{
    LEVEL_1("level-1", "Level 1"),
    LEVEL_2("level-2", "Level 2"),
    LEVEL_1_2("level-1-2", "Level 1 and 2");

    private String command;
    private String displayName;

    private IsisLevel(String command)
    {
        this(command, null);
    }

    private IsisLevel(String command, String displayName)
    {
        this.command = command;
        this.displayName = displayName;
    }

    @Override
    public String toString()
    {
        return displayName;
    }

    public String getCommand()
    {
        return command;
    }

    public String getDisplayName()
    {
        return displayName;
    }
    
    /**
     * Matches display names, not command words, ignoring case: "level 1 and 2" gives LEVEL_1_2,
     * while "level-1", no match at all, or null gives LEVEL_2.
     */
    public static IsisLevel parseIgnoreCase(String value)
    {
        if (value == null)
        {
            return LEVEL_2;
        }
        for (IsisLevel l : IsisLevel.values())
        {
            if (value.equalsIgnoreCase(l.displayName))
            {
                return l;
            }
        }
        return LEVEL_2;
    }

    /**
     * Exact match on toString, which is the display name; null never matches, so it also yields
     * LEVEL_2.
     */
    public static IsisLevel parse(String value)
    {
        for (IsisLevel level : IsisLevel.values())
        {
            if (level.toString().equals(value))
            {
                return level;
            }
        }

        return LEVEL_2;
    }
}
