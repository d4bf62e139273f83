package com.cisco.pdm.pdmdata.config;

import java.util.HashSet;

/**
 * The set of interface names registered by "nameif" lines (cli2 NameifCommand).
 */
public class NameIfTable
{
    private HashSet<String> names = new HashSet<String>();

    public void registerNameIf(String name)
    {
        names.add(name);
    }
}
