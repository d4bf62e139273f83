/*
 * Holds one URL list: its name, a Vector of its entries and the file it is imported from. The name
 * is the object key, the string form and the hash. Equality also compares the entries element by
 * element through Vector.equals. Its generateDelete and generateDelta emit nothing; UrlLists
 * writes the import commands for these entries.
 */
package com.cisco.pdm.pdmdata.webvpn.objects;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Collection;
import java.util.Vector;

public class UrlListEntry
extends ConfigObject {
    protected String name;
    protected String fileName;
    protected Vector entries = null;

    public UrlListEntry(String name_, Vector entries_, String fileName_) {
        this.name = name_;
        this.entries = entries_;
        this.fileName = fileName_;
    }

    /**
     * Leaves the entries and file name null until setEntries and setFileName are called.
     */
    public UrlListEntry(String name_) {
        this.name = name_;
    }

    public void setEntries(Vector entries_) {
        this.entries = entries_;
    }

    public void setFileName(String fileName_) {
        this.fileName = fileName_;
    }

    public String getName() {
        return this.name;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Collection getEntries() {
        return this.entries;
    }

    @Override
    public int hashCode() {
        // Hashing the name alone keeps equal lists at equal hashes, since equal lists always share
        // a name.
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        UrlListEntry other = (UrlListEntry)object;
        // Two lists with the same name but different entries are not equal.
        if (other != null && this.name.equals(other.name) && this.entries.equals(other.entries)) {
            return true;
        }
        return false;
    }

    @Override
    public String getObjectKey() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> collector) {
    }

    @Override
    public void generateDelta(ConfigObject crypto, Vector<ConfigSetting> collector) {
    }
}
