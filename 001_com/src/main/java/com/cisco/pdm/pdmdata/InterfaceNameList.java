package com.cisco.pdm.pdmdata;

import java.util.Vector;

/**
 * Interface names registered by the "nameif" lines (cli2 NameifCommand), one entry per name.
 */
public class InterfaceNameList {

    private final Vector<String> names = new Vector<String>();

    /** A name already listed is not added again. */
    public void addEntry(String name) {
        if (!names.contains(name)) {
            names.addElement(name);
        }
    }

    /** Puts the name at the given position, unless it is already listed. */
    public void insertEntry(int index, String name) {
        if (!names.contains(name)) {
            names.insertElementAt(name, index);
        }
    }

    public void addName(String name) {
        addEntry(name);
    }
}
