package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The entries nested in a service-chain (ServiceChain.getNested): a keyed collection whose deltas,
 * modified flags, references and equality are the collection's own.
 */
public class ServiceEntryCollection extends KeyedCollection<ConfigObject> {

    public ServiceEntryCollection(ConfigObject owner) {
        super(owner);
    }

    /** A copy of other's entries, owned by owner. */
    public ServiceEntryCollection(ConfigObject owner, ServiceEntryCollection other) {
        super(owner, other);
    }
}
