package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The "client interface NAME address IP" entries of a CTL provider (CtlProvider.getCtlConfig()),
 * keyed by interface name plus address. Each ClientInterfaceAddress reads its provider name
 * through this collection's owner.
 */
public class ObjectRegistry extends KeyedCollection<ClientInterfaceAddress> {

    public ObjectRegistry(ConfigObject owner) {
        super(owner);
    }
}
