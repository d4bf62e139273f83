/*
 * Reads an int from a JSON integer token or from a string whose trimmed text parses as an int;
 * anything else raises a ValidationException with JSON_MAPPING_ERROR and the current field name.
 * For example " 42 " gives 42, while "4.2", "abc" and "3000000000", which overflows int, are
 * rejected.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class IntegerDeserializer extends StdDeserializer<Integer>
{
    public IntegerDeserializer()
    {
        super(Integer.class);
    }

    /**
     * For the primitive int, as RestUtils registers it: a value the body leaves out comes as 0, the
     * value a creator's int takes for it (InterfaceConfig maps a missing bridgeGroupID from 0).
     */
    public IntegerDeserializer(Class<Integer> type)
    {
        super(type);
    }

    /**
     * Only the primitive variant turns a missing value into 0; the boxed one returns null.
     */
    @Override
    public Object getAbsentValue(DeserializationContext deserializationContext)
    {
        return handledType() == int.class ? Integer.valueOf(0) : null;
    }

    @Override
    public Integer deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException,
            JsonProcessingException
    {
        JsonToken t = jsonParser.getCurrentToken();
        if (t == JsonToken.VALUE_NUMBER_INT)
        {
            return _parseInteger(jsonParser, deserializationContext, Integer.class);
        }
        if (t == JsonToken.VALUE_STRING)
        {
            String value = jsonParser.getText().trim();
            try
            {
                return Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                throw new ValidationException(ErrorCodes.JSON_MAPPING_ERROR, jsonParser.getCurrentName(),
                        invalidIntegerMessage(value));
            }
        }

        // Floats, booleans, objects and other tokens are reported by token name, such as
        // VALUE_NUMBER_FLOAT.
        throw new ValidationException(ErrorCodes.JSON_MAPPING_ERROR, jsonParser.getCurrentName(),
                invalidIntegerMessage(t));
    }

    /**
     * For "abc" the details read: Invalid integer:abc. Only integer (-2147483648 to 2147483647)
     * with/without single/double quotes are allowed; a null token gives empty details.
     */
    private String invalidIntegerMessage(Object obj)
    {
        if (obj == null) return "";
        StringBuilder sb = new StringBuilder("Invalid integer:");
        sb.append(obj.toString());
        sb.append(". Only integer (");
        sb.append(Integer.MIN_VALUE);
        sb.append(" to ");
        sb.append(Integer.MAX_VALUE);
        sb.append(") ");
        sb.append("with/without single/double quotes are allowed.");
        return sb.toString();
    }
}
