/*
 * Serializes a Choice2 as its bare value instead of as an object, handing it to writeObject so the
 * value's own serializer applies.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class ChoiceSerializer extends JsonSerializer<Choice2>
{
    @Override
    public void serialize(Choice2 o, JsonGenerator jsonGenerator,
       SerializerProvider serializerProvider) throws IOException,
       JsonProcessingException
    {
        // A null value comes out as JSON null.
        jsonGenerator.writeObject(o.getValue());
    }

}
