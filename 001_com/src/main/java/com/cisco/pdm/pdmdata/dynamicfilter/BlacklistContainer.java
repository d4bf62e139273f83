/*
 * Keyed collection of blacklist ListEntry objects. Each entry reads this container's mode command
 * when it builds its delta or delete lines, so entries must be owned here. A null entry is
 * rejected on add and ignored on remove, and removal looks the entry up by its object key.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class BlacklistContainer extends KeyedCollection {

    public BlacklistContainer() {
        this(null);
    }

    public BlacklistContainer(ConfigObject parent) {
        super(parent);
    }

    public ConfigObject addEntry(ListEntry entry) {
        if (entry == null)
            throw new IllegalArgumentException();
        return super.addEntry(entry);
    }

    public void removeEntry(ListEntry entry) {
        if (entry != null)
            remove(entry.getObjectKey());
    }
    
    public String getModeCommand(){
    	return "dynamic-filter blacklist";
    }

}
