package com.cisco.pdm.rest.deserializer;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.rest.model.ObjectReference;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

/**
 * Object reference deserializer which resolves the object reference via overridden abstract method.
 *
 * @param <T> class of the resolved object
 */
public abstract class ObjectRefDeserializer<T extends ModelObject> extends StdDeserializer<T> {

    protected ObjectRefDeserializer(Class<T> vc) {
        super(vc);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // The whole reference object is read first. Only then is it resolved, with the current
        // field name passed along for messages.
        ObjectReference objectRef = jp.readValueAs(ObjectReference.class);

        ModelObject object = resolveObject(objectRef, jp.getCurrentName());
        // Subclasses report "not found" by returning null. It becomes an IOException naming the
        // field and identifier.
        if (object == null) {
            throw new IOException("Invalid value for field '" + jp.getCurrentName() + "'. No objects found with id=" + objectRef.identifier());
        }

        // resolveObject is declared to return T, so this cast holds for every subclass.
        return (T) object;
    }

    /**
     * Resolves the object reference to actual object.
     *
     * @param objectRef object reference to be resolved
     * @param fieldName current JSON field name to be used for exception messages
     * @return resolved object, or null if no object was found
     * @throws JsonProcessingException if resolving of the object reference failed
     */
    public abstract T resolveObject(ObjectReference objectRef, String fieldName) throws JsonProcessingException;


}
