/*
 * Reads a JSON string token as a Java string and, only when the current field is named objectId in
 * any letter case, passes it through RestUtils.unescapeObjectId before returning it; any other
 * token type is rejected with a ValidationException carrying the field name.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

/**
 * Deserializer used for objectId field of the DMObject,
 * it decodes the objectId string value.
 *
 */
public class ObjectIdDeserializer extends StdDeserializer<String> {
	
	public ObjectIdDeserializer() {
		super(String.class);
	}

	@Override
	public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		
		JsonToken token = jp.getCurrentToken();
		String str = null;

		if (token == JsonToken.VALUE_STRING) {
			str = jp.getText();
            if ("objectId".equalsIgnoreCase(jp.getCurrentName())) {
            	str = RestUtils.unescapeObjectId(str);
            }
		} else {
			// Numbers, booleans, objects and arrays all end here, with the offending token named
			// in the message.
			throw new ValidationException("JSON-MAPPING-ERROR", jp.getCurrentName(), "Invalid string:" + token);
		}
		return str;
	}
}
