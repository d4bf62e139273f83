/*
 * Holds a keyed collection of PortSecurityMacEntry objects for one interface and turns the
 * difference from another such configuration into commands. generateInterfaceDelta sets the mode
 * "Interface <name>" on both sides, on the collection and on every entry, then calls
 * generateDelta, which diffs the two collections; a null alternate is diffed against a new empty
 * configuration. Equality looks only at the entries, clone goes through the private copying
 * constructor, and resetModified clears the modified state of both the object and the collection.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class InterfaceConfig2 extends ConfigObject {
    private KeyedCollection<PortSecurityMacEntry> entries;

    public InterfaceConfig2() {
        this((ConfigObject) null);
    }

    public InterfaceConfig2(ConfigObject parentObject) {
        super(parentObject);
        entries = new KeyedCollection<PortSecurityMacEntry>(this);
    }

    /**
     * Used only by clone: the copy has no parent, keeps the original's owner, and gets its entries
     * collection built from the original's.
     */
    private InterfaceConfig2(InterfaceConfig2 origConfig) {
        super((ConfigObject) null);

        if (origConfig != null) {
            setOwner(origConfig.getOwner());
            entries = new KeyedCollection<PortSecurityMacEntry>(this, origConfig.entries);
        }
    }

    public boolean hasModifiedEntries() {
        return entries.isModified();
    }

    @Override
    public void setModeCommand(String mode) {
        // The mode goes to the collection and to each entry so that every command they generate
        // carries the same mode.
        super.setModeCommand(mode);
        entries.setModeCommand(mode);
        for (PortSecurityMacEntry e : entries.getObjects()) {
            e.setModeCommand(mode);

        }
    }

    public KeyedCollection<PortSecurityMacEntry> getEntries() {
        return entries;
    }

    public void removeEntry(PortSecurityMacEntry entryToRemove) {
        entries.removeObject(entryToRemove);
    }

    public void addEntry(PortSecurityMacEntry newEntry) {
        entries.addObject(newEntry);
    }

    /**
     * Membership is decided by the entry's object key, so a different entry object with the same
     * key counts as contained.
     */
    public boolean containsEntry(PortSecurityMacEntry entry) {
        return entries.containsKey(entry.getObjectKey());
    }

    public boolean sameEntries(InterfaceConfig2 compareConfig) {
        return compareConfig.entries.equals(entries);
    }

    @Override
    public boolean equals(Object compareToThis) {
        if (compareToThis == this) {
            return true;
        }
        if (!(compareToThis instanceof InterfaceConfig2)) {
            return false;
        }

        InterfaceConfig2 compareConfig = (InterfaceConfig2) compareToThis;

        return sameEntries(compareConfig);
    }

    public int size() {
        return entries.entryCount();
    }

    @Override
    public InterfaceConfig2 clone() {
        return new InterfaceConfig2(this);
    }

    /**
     * Deleting this configuration emits no commands.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    public void generateInterfaceDelta(String interfaceName, InterfaceConfig2 alternateConfig,
            Vector<ConfigSetting> commands) {
        // For the interface name "inside" the mode is "Interface inside"; the alternate gets it
        // too, so both sides of the diff agree.
        String mode = "Interface " + interfaceName;
        this.setModeCommand(mode);
        if (alternateConfig != null) {
            alternateConfig.setModeCommand(mode);
        }

        generateDelta(alternateConfig, commands);
    }

    @Override
    public void generateDelta(ConfigObject alternate, Vector<ConfigSetting> commands) {
        // Null is allowed and means an empty configuration; any other ConfigObject type is
        // rejected.
        if (alternate != null && !(alternate instanceof InterfaceConfig2)) {
            throw new IllegalArgumentException();
        }

        InterfaceConfig2 alternateConfig = (InterfaceConfig2) alternate;
        if (alternateConfig == null) {
            alternateConfig = new InterfaceConfig2();
        }

        entries.generateDelta(alternateConfig.entries, commands);
    }

    @Override
    public void resetModified() {
        super.resetModified();
        entries.resetModified();
    }
}
