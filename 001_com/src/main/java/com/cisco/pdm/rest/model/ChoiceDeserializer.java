/*
 * Turns a JSON choice into a Choice2. An object must carry a "kind" label whose ObjectType has a
 * model class, and is bound to that class; any other node is read as text and becomes the
 * NONE_SELECTED marker, an int or a string.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ChoiceDeserializer extends JsonDeserializer<Choice2>
{
    public ChoiceDeserializer()
    {
    }

    @Override
    public Choice2 deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException
    {
        ObjectCodec oc = jsonParser.getCodec();
        JsonNode node = oc.readTree(jsonParser);

        ObjectMapper mapper = RestUtils.getInstance().getObjectMapper();
        // Object ids are escaped through RestUtils on a generic copy of the tree, and it is this
        // rewritten JSON, not the raw node, that the model binding reads.
        Object map = RestUtils.escapeObjectIdsInMap(mapper.treeToValue(node, Object.class));
        String escapedJson = mapper.writeValueAsString(map);

        if (node.isObject())
        {
        	if (node.has("kind"))
        	{
				ObjectType choiceType = ObjectType.fromLabel(node.get("kind").textValue());
				Class<?> choiceModel = choiceType.findModelClass();
				if (choiceModel != null)
				{
					Object choice = mapper.readValue(escapedJson, choiceModel);
					return new Choice2(choiceType, choice);
				}
				else
					throw new JsonMappingException("Unknown kind for choice '"+choiceType.getDisplayName()+"'");
        	}
        	else
        		throw new JsonMappingException("Unknown kind for choice");
        }
        
        // no object; look for primitives
		String valStr = node.asText();
		if (valStr.equals(Choice2.NONE_SELECTED))
			return new Choice2(ObjectType.UNKNOWN, valStr);

		if (valStr != null)
		{
	        try
	        {
	            // Text that parses as an int becomes GENERIC_INT: both 42 and "42" give 42; "abc",
	            // or "3000000000" which overflows int, stays GENERIC_STRING.
	            Integer val = Integer.parseInt(valStr);
	            return new Choice2(ObjectType.GENERIC_INT, val);
	        }
	        catch (NumberFormatException nfe)
	        {
	            return new Choice2(ObjectType.GENERIC_STRING, valStr);
	        }
		}
		else
			throw new JsonMappingException("Illegal choice");
    }
}
