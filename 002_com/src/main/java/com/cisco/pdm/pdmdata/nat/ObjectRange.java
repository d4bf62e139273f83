/*
 * Describes a LeafItem spanning from a first to a last network object, optionally with start and
 * end services. The two-argument constructor fixes the object type at 1 and uses no services.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;

public class ObjectRange extends LeafItem {

    public ObjectRange(AbstractNetworkObject first, AbstractNetworkObject last) {
        this(1, first, last, null, null);
    }

    public ObjectRange(int objectType,
            AbstractNetworkObject first, AbstractNetworkObject last,
            NetworkService startProtocol, NetworkService endProtocol) {
        super(objectType, first, last, startProtocol, endProtocol);
    }

    @Override
    public ObjectRange clone() {
        // Fields are read from the parent's clone to build the result, so the returned object is
        // an ObjectRange and not a plain LeafItem.
        LeafItem item = super.clone();
        return new ObjectRange(item.getObjectType(),
                item.getFirst(), item.getLast(),
                item.getStartService(), item.getEndService());
    }
}
