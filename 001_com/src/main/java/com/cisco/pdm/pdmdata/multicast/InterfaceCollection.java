package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * This collection of PIM interfaces is keyed by InterfaceName.
 */
public class InterfaceCollection extends KeyedCollection {
    public InterfaceCollection(ConfigObject owner) {
        super(owner);
    }

    public InterfaceCollection(ConfigObject owner, InterfaceCollection source) {
        super(owner, source);
    }

    /**
     * Add iface to this collection, keyed by the interface name.
     * @param iface the interface to add, must not be null.
     * @param resetChangeStatus if true, then iface's owner is set to this
     *                          collection, and setModified() is called.
     */
    public void putInterface(PimBsrBorderInterface iface, boolean resetChangeStatus) {
        // An interface with a name already present replaces the earlier entry.
        entries.put(iface.getInterfaceName(), iface);
        // When resetChangeStatus is false, the owner and the modified state of iface are left as
        // they were.
        if (resetChangeStatus) {
            iface.setOwner(this);
            iface.setModified();
        }
    }
}
