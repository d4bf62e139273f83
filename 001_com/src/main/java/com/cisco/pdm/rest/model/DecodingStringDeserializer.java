/*
 * A Jackson deserializer for String fields that accepts only JSON string tokens. When the current
 * field is named objectId, it passes the text through RestUtils.unescapeObjectId before returning
 * it.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class DecodingStringDeserializer extends StdDeserializer<String>
{
  public DecodingStringDeserializer()
  {
    super(String.class);
  }

  @Override
  public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException
  {
    JsonToken nt = p.getCurrentToken();
    String s = null;

    if (nt == JsonToken.VALUE_STRING)
    {
      s = p.getText();

      // The field name is matched ignoring case, so "ObjectID" is also unescaped.
      if ("objectId".equalsIgnoreCase(p.getCurrentName()))
      {
        s = RestUtils.unescapeObjectId(s);
      }
    }
    else
    {
      // Numbers, booleans and objects are rejected with a ValidationException instead of being
      // turned into text.
      throw new ValidationException("JSON-MAPPING-ERROR",
                                    p.getCurrentName(), "Invalid string:" + nt);
    }

    return s;
  }
}
