package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.rest.model.ObjectReference;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Deserializer that looks up a protocol object by its identifier in the device name table.
 */
public class IdLookupDeserializer extends ObjectRefDeserializer<ProtocolObject> {

    /**
     * Looks up protocol objects by raw identifier in the current device's name table.
     */
    public IdLookupDeserializer() {
        super(ProtocolObject.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolObject resolveObject(ObjectReference objectRef, String fieldName) throws JsonProcessingException {
        ProtocolObject protocol = null;
        // No conversion of the identifier is done. A null result is turned into an IOException by
        // the base class.
        protocol = MainFrameController.currentDevice().getNameTable().findServiceByName(objectRef.identifier());
        return protocol;
    }

}
