/*
 * Holds a public, mutable name and integer value; the second constructor takes the same pair in
 * reverse order and delegates to the first.
 */
package com.cisco.pdm.pdmdata.policy;

/**
 * Class holding a namevalue pair.
 *
 */
public class NameValue
{
    public String name;
    public int value;

    public NameValue(String name, int value)
    {
        this.name = name;
        this.value = value;
    }

    public NameValue(int value, String name)
    {
        this(name, value); 
    }

    public String getName()
    {
        return name;
    }

    public int getValue()
    {
        return value;
    }
}
