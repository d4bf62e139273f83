package com.cisco.pdm.pdmdata.config;

import java.util.Vector;

/**
 * The interface names given by "nameif" lines, in the order they were read (cli2 NameifCommand).
 */
public class NameIfList
{
    private Vector<String> names = new Vector<String>();

    /**
     * A name already listed is not added again.
     */
    public void addNameIf(String name)
    {
        if (!names.contains(name)) {
            names.addElement(name);
        }
    }
}
