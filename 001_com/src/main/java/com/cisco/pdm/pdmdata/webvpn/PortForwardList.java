/*
 * Sorted collection of port-forward lists, each a ServerEntryList addressed by its object key,
 * which every lookup and removal here uses.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class PortForwardList extends SortedCollection {

    public static final String PORT_FORWARD_TYPE = "port-forward";
    
    public PortForwardList(final ConfigObject owner) {
        super(owner);
    }
    
    public ConfigObject addPortForward(final ServerEntryList newForward) {
        if (newForward == null)
            throw new IllegalArgumentException();
        return addEntry(newForward);
    }
        
    public void removeByName(final String name) {
        remove(name);
    }
    
    public void removePortForward(final ServerEntryList forward) {
        if (forward != null)
            remove(forward.getObjectKey());
    }
    
    /**
     * A null group throws NullPointerException, unlike removePortForward, which ignores null.
     */
    public boolean containsPortForward(final ServerEntryList group) {
        return containsKey(group.getObjectKey());
    }
    
    public boolean containsName(final String name) {
        return containsKey(name);
    }
    
    /**
     * Adds the entry to the list named listName, first creating and registering that list when no
     * list has that key, so callers need not call containsName themselves.
     */
    public void upsertPortForward(final String listName, final PortForwardConfig entry) {
        if (!containsKey(listName)) {
            final ServerEntryList entries = new ServerEntryList(listName);
            entries.addEntry(entry);
            addPortForward(entries);
        } else {
            final ServerEntryList entries = (ServerEntryList)getByKey(listName);
            entries.addEntry(entry);
        }
    }
    
}
