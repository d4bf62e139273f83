/*
 * Turns an object reference into a service object by reading its identifier either as a protocol
 * number or as a name. If the identifier is numeric, it is first mapped to a protocol name. A
 * reference whose kind matches ProtocolObject gets a newly built ProtocolObject, and any other
 * kind is looked up in the current device's name table.
 */
package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.rest.model.ObjectReference;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Network service deserializer by number/name.
 */
public class IdOrNameDeserializer extends ObjectRefDeserializer<NetworkService> {

    public IdOrNameDeserializer() {
        super(NetworkService.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NetworkService resolveObject(ObjectReference objectRef, String fieldName) throws JsonProcessingException {
        ProtocolObject protocol = null;
        String objectId = objectRef.identifier();
        try {
            // A decimal identifier such as "6" takes this path. Anything Integer.parseInt rejects
            // falls through to the name branch in the catch block.
            int protocolNumber = Integer.parseInt(objectId);
            String name = ProtocolObject.getProtocolNameByNumber(protocolNumber);
            if (objectRef.matchesKind(ProtocolObject.class)) {
                protocol = new ProtocolObject(1, protocolNumber);
            } else {
                protocol = MainFrameController.currentDevice().getNameTable().findServiceByName(name);
            }
        } catch (NumberFormatException e) {
            if (objectRef.matchesKind(ProtocolObject.class)) {
                int protocolNumber = ProtocolObject.lookupNumber(objectId);
                protocol = new ProtocolObject(1, protocolNumber);
            } else {
                protocol = MainFrameController.currentDevice().getNameTable().findServiceByName(objectId);
            }
        }
        // A null result makes ObjectRefDeserializer.deserialize throw an IOException naming the
        // field and the identifier.
        return protocol;
    }

}
