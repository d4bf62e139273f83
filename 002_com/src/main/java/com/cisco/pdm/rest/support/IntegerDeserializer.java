/*
 * Reads an int field from either a JSON integer or a quoted string. Anything else becomes a
 * ValidationException carrying JSON_MAPPING_ERROR, the current field name, and a message giving
 * the accepted range.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class IntegerDeserializer extends JsonDeserializer<Integer>{

	@Override
	public Integer deserialize(JsonParser p, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		
		JsonToken token = p.getCurrentToken();
		if (token == JsonToken.VALUE_NUMBER_INT)
		{
			return p.getIntValue();
		}
		// Quoted input is trimmed first, so " 42 " gives 42. "4.2", "abc" and "3000000000" fail
		// parseInt and are rejected with the trimmed text in the message.
		if (token == JsonToken.VALUE_STRING)
		{
			String value = p.getText().trim();
			try
			{
				return Integer.parseInt(value);
			}
			catch (NumberFormatException formatException)
			{
				throw new ValidationException(ErrorCodes.JSON_MAPPING_ERROR, p.getCurrentName(), describeInvalidValue(value));
			}
		}
		// Other tokens, such as a float or a boolean, are rejected, and the message shows the
		// token name, for example VALUE_NUMBER_FLOAT, rather than the value.
		throw new ValidationException(ErrorCodes.JSON_MAPPING_ERROR, p.getCurrentName(), describeInvalidValue(token));

	}

	/**
	 * A null argument yields an empty message. Otherwise the text names the bad value and the
	 * range -2147483648 to 2147483647.
	 */
	private String describeInvalidValue (Object value){
		String message = "";
		if (value != null) {
			message =
					new StringBuilder().append("Invalid integer:").append(value.toString())
							.append(". Only integer (").append(Integer.MIN_VALUE).append(" to ").append(Integer.MAX_VALUE)
							.append(") with/without single/double quotes are allowed.").toString();
		}
		return message;
	}
}
