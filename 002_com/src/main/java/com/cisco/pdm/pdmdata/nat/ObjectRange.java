package com.cisco.pdm.pdmdata.nat;

public class ObjectRange extends LeafItem {

    /**
     * Uses object type 1 with no start or end service.
     */
    public ObjectRange(AddressRef first, AddressRef last) {
        this(1, first, last, null, null);
    }

    public ObjectRange(int objectType,
            AddressRef first, AddressRef last,
            ServiceObject startProtocol, ServiceObject endProtocol) {
        super(objectType, first, last, startProtocol, endProtocol);
    }

    /**
     * Rebuilds from the fields of the base clone so that the result has the ObjectRange type.
     */
    @Override
    public ObjectRange clone() {
        LeafItem item = super.clone();
        return new ObjectRange(item.getObjectType(),
                item.getFirst(), item.getLast(),
                item.getStartService(), item.getEndService());
    }
}
