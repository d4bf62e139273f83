/*
 * Lists the IS-IS levels, each with a command key such as "level-2" and a display label that
 * toString returns. The two lookups map a label back to a level and fall back to LEVEL_2 instead
 * of returning null.
 */
package com.cisco.pdm.pdmdata.isis;

public enum Level2 {
    LEVEL_1("level-1", "Level 1"), LEVEL_2("level-2", "Level 2"), LEVEL_1_2("level-1-2", "Level 1 and 2");

    private String key;
    private String label;

    private Level2(String key) {
        this(key, null);
    }

    private Level2(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String toString() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Case-insensitive match on the label; null input and no match both give LEVEL_2, so callers
     * never receive null.
     */
    public static Level2 fromLabelIgnoreCase(String s) {
        if (s == null) {
            return LEVEL_2;
        }
        for (Level2 num : Level2.values()) {
            if (s.equalsIgnoreCase(num.label)) {
                return num;
            }
        }
        return LEVEL_2;
    }

    /**
     * Exact, case-sensitive match on toString, which is the label; "level 1" does not match "Level
     * 1" here and yields LEVEL_2.
     */
    public static Level2 fromLabel(String label) {
        for (Level2 num : Level2.values()) {
            if (num.toString().equals(label)) {
                return num;
            }
        }
        return LEVEL_2;
    }
}
