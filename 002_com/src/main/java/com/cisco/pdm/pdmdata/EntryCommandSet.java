/*
 * Manages a keyed set of IpClient entries, each keyed by the address and mask it was built from.
 * Adding, removing and testing all use that key. Delta generation checks the base and then leaves
 * the lines to the superclass.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.settings.IpClient;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class EntryCommandSet extends KeyedCollection {

    public EntryCommandSet(ConfigObject owner) {
        super(owner);
    }

    public EntryCommandSet() {
        super();
    }


    public ConfigObject createEntry(String staticAddr, String mask) {
        return add2(new IpClient(staticAddr, mask));
    }

    public void removeEntry(String staticAddr, String mask) {
        removeEntry(new IpClient(staticAddr, mask));
    }

    public void removeEntry(IpClient leaf) {
        // A null entry is ignored.
        if (leaf != null)
            removeKey(leaf.getObjectKey());

    }

    @Override
    public void generateDelta(ConfigObject bot, Vector lines) {
        // A null or differently typed base, or a backup collection, throws.
        if (bot == null || !(bot instanceof EntryCommandSet) || isBackup())
            throw new IllegalArgumentException();
        EntryCommandSet top = (EntryCommandSet) bot;
        super.generateDelta(bot, lines);

    }


    public boolean containsEntry(String staticAddr, String mask) {
        return containsKey(new IpClient(staticAddr, mask).getObjectKey());
    }

}
