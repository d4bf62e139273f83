/*
 * Reads a boolean strictly: JSON true and false tokens and the exact strings "true" and "false"
 * are accepted, and anything else raises a ValidationException with JSON_MAPPING_ERROR and the
 * current field name. The match is case-sensitive, so "TRUE" or the number 1 is rejected.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class BooleanDeserializer extends StdDeserializer<Boolean>
{
    public BooleanDeserializer()
    {
        super(Boolean.class);
    }

    /**
     * For the primitive boolean, as RestUtils registers it: a value the body leaves out comes as
     * false, the value a creator's boolean takes for it.
     */
    public BooleanDeserializer(Class<Boolean> type)
    {
        super(type);
    }

    /**
     * Only the primitive variant supplies FALSE for a missing value; the boxed one returns null.
     */
    @Override
    public Object getAbsentValue(DeserializationContext deserializationContext)
    {
        return handledType() == boolean.class ? Boolean.FALSE : null;
    }

    @Override
    public Boolean deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException,
            JsonProcessingException
    {
        JsonToken t = jsonParser.getCurrentToken();
        if (t == JsonToken.VALUE_TRUE)
        {
            return Boolean.TRUE;
        }
        if (t == JsonToken.VALUE_FALSE)
        {
            return Boolean.FALSE;
        }

        if (t == JsonToken.VALUE_STRING)
        {
            String text = _parseString(jsonParser, deserializationContext);
            if ("true".equals(text))
            {
                return Boolean.TRUE;
            }
            if ("false".equals(text))
            {
                return Boolean.FALSE;
            }

            // For "yes" the details read: Invalid value:yes. Only true, false with/without
            // single/double quotes are allowed.
            throw new ValidationException(ErrorCodes.JSON_MAPPING_ERROR, jsonParser.getCurrentName(),
                    invalidBooleanMessage(text));
        }

        // Any other token, such as a number, is reported by its token name, for example
        // VALUE_NUMBER_INT.
        throw new ValidationException(ErrorCodes.JSON_MAPPING_ERROR, jsonParser.getCurrentName(),
                invalidBooleanMessage(t));
    }

    private String invalidBooleanMessage(Object obj)
    {
        // A null token yields empty details rather than a partial sentence.
        if (obj == null) return "";
        StringBuilder sb = new StringBuilder("Invalid value:");
        sb.append(obj.toString());
        sb.append(". Only true, false with/without single/double quotes are allowed.");
        return sb.toString();
    }
}
