package com.cisco.pdm.rest.support;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceValue;
import com.cisco.pdm.pdmdata.nat.UserObject;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ObjectSerializer extends JsonSerializer<AbstractDMObject> {

    @Override
    public void serialize(AbstractDMObject object, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonProcessingException {

        ObjectKind objKind = object.getKind();
        
        if (objKind == ObjectKind.UNKNOWN) {
            if (object instanceof RegexValue) {
                jgen.writeString(((RegexValue)object).getValue());
            } else if (object instanceof IntRange) {
                jgen.writeNumber(((IntRange)object).getBegin().intValue());
            } else {
                throw new JsonMappingException("Unknown kind for object'" + object.getObjectKey() + "'"); 
                
            }
            
        } else if (objKind.belongsTo(ObjectKind.ADDRESS_GROUPS)
                && ((AddressRef) object).isGroup()) {
            jgen.writeStartArray();
            List<AddressRef> objects = ((AddressRef) object).getMembers();
            for (AddressRef obj : objects) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();

         }  else if (objKind.belongsTo(ObjectKind.SERVICE_OBJ_GROUPS)
                && ((ServiceObject) object).isGroup()) {
            jgen.writeStartArray();
            List<ServiceObject> objects = ((ServiceGroup) object).getMembers();
            for (ServiceObject obj : objects) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();

        } else if (objKind.belongsTo(ObjectKind.ADDRESS_SECURITY)
                && ((AddressRef) object).isGroup()) {
            jgen.writeStartArray();
            List<AddressRef> obtList = ((AddressRef) object).getMembers();
            for (AddressRef obj : obtList) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();
        } else if (objKind.belongsTo(ObjectKind.ADDRESS_USER)
                && ((AddressRef) object).isGroup()) {
            jgen.writeStartArray();
            List<AddressRef> obtList = ((AddressRef) object).getMembers();
            for (AddressRef obj : obtList) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();
        } else {
            writeElement(objKind, object, jgen);
        }
    }

    private void writeElement(ObjectKind kind, AbstractDMObject object, JsonGenerator jgen) throws IOException, JsonProcessingException {
    	
    	if ( object.equals( ServiceValue.ANY)){
    		jgen.writeStartObject();
    		jgen.writeFieldName("kind");
    		jgen.writeString(ObjectKind.ANY_SERVICE.getKindName());
    		jgen.writeFieldName("value");
    		jgen.writeString("any");
    		jgen.writeEndObject();
    		
    	} else if (kind.isComplex()) {
    		
            jgen.writeObject(object);
            
        } else if (object.equals(UserObject.ANY)) {

            jgen.writeStartObject();
            jgen.writeFieldName("kind");
            jgen.writeString(ObjectKind.ANY_USER.getKindName());
            jgen.writeFieldName("value");
            jgen.writeString("any");
            jgen.writeEndObject();

        } else if (object.equals(UserObject.NONE)) {

            jgen.writeStartObject();
            jgen.writeFieldName("kind");
            jgen.writeString(ObjectKind.NONE_USER.getKindName());
            jgen.writeFieldName("value");
            jgen.writeString("none");
            jgen.writeEndObject();

        } else {
            jgen.writeObject(ValueConverter.convert(object));
        }
    }
}
