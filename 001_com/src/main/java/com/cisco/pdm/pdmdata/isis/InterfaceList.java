/*
 * Keyed collection of InterfaceIsis rows owned by a RouterIsis, with a lookup that creates and
 * adds a row for an interface name it does not yet hold.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class InterfaceList extends KeyedCollection<InterfaceIsis> {
    public InterfaceList(RouterIsis ripOnInt) {
        super(ripOnInt);
    }

    public InterfaceList(RouterIsis owner, InterfaceList head) {
        super(owner, head);
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis) super.getOwner();
    }

    public RouterIsis getRouter() {
        return getOwner();
    }

    /**
     * Returns the existing row for key, or creates one named key, adds it and returns it, so
     * repeated calls with the same name yield the same object. A null key returns null and adds
     * nothing.
     */
    public InterfaceIsis getOrCreateInterface(String key) {
        InterfaceIsis interfaceIsis = null;

        if (key != null) {
            interfaceIsis = getEntry(key);
            if (interfaceIsis != null) {
                return interfaceIsis;
            }
            interfaceIsis = new InterfaceIsis(key);
            addEntry(interfaceIsis);
        }
        return interfaceIsis;
    }
}
