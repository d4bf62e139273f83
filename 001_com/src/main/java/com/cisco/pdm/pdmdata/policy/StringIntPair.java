/*
 * Mutable pair of a name and an int; the second constructor takes the same values in reverse
 * order.
 */
package com.cisco.pdm.pdmdata.policy;

public class StringIntPair {
    public String name;
    public int value;

    public StringIntPair(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public StringIntPair(int value, String name) {
        this(name, value);
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
