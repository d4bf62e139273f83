/*
 * Keyed collection of whitelist ListEntry objects, supplying the mode command that each entry
 * reads while building its lines. A null entry is rejected on add and ignored on remove, and
 * removal looks the entry up by its object key.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class WhitelistContainer extends KeyedCollection {

    public WhitelistContainer() {
        this(null);
    }

    public WhitelistContainer(ConfigObject parent) {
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
    	return "dynamic-filter whitelist";
    }
}
