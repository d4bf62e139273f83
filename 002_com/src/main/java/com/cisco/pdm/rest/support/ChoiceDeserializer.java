/*
 * Turns a JSON value into a Choice whose ObjectKind depends on the input's shape. An object must
 * carry a "kind" field. Its ObjectKind supplies the Java class, and the whole object, after
 * RestUtils.escapeObjectIdsInMap, is bound to that class. Any other value is read as text and
 * becomes an untyped, integer or string choice.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ChoiceDeserializer extends JsonDeserializer<Choice> {

    @Override
    public Choice deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonNode value = jp.getCodec().readTree(jp);

        ObjectMapper mapper = RestUtils.getInstance().getObjectMapper();
        // The escape and re-serialize step runs for every input, including scalars that never use
        // newValue. For objects, newValue is what gets bound, so the data class only ever sees
        // escaped fields.
        String newValue =
                mapper.writeValueAsString(RestUtils.escapeObjectIdsInMap(mapper.treeToValue(value, Object.class)));
        
        if (value.isObject()) {
            if (value.has("kind")) {
                ObjectKind kind = ObjectKind.fromString(value.get("kind").textValue());
                Class<?> dataTypeClazz = kind.getDataTypeClass();
                // An object whose kind has no data class fails with JsonMappingException, and so
                // does an object with no "kind" field at all; neither yields a Choice.
                if (dataTypeClazz != null) {
                    Object objectValue = mapper.readValue(newValue, dataTypeClazz);
                    return new Choice(kind, objectValue);
                }
                    
                throw new JsonMappingException("Unknown kind for choice '" + kind.getKindName() + "'"); 
            }
            
            throw new JsonMappingException("Unknown kind for choice"); 
            
        } else {
            String strvalue = value.asText();
            if (strvalue.equals(Choice.UNTYPED_VALUE)) {
                return new Choice(ObjectKind.UNKNOWN, strvalue);
                
            } else if (strvalue != null ){
            	Integer intValue = null;
                try {
                    // "42" and the JSON number 42 both yield GENERIC_INT 42. "abc", "3.5", or a
                    // value beyond int range such as "3000000000" fail parseInt and fall back to
                    // GENERIC_STRING.
                    intValue = Integer.parseInt(strvalue);
                    
                    return new Choice(ObjectKind.GENERIC_INT, intValue);
                } catch (NumberFormatException ex) {
                    return new Choice(ObjectKind.GENERIC_STRING, strvalue);
                }
            } else {
                throw new JsonMappingException("Illegal choice");
            }
        }

    }

}
