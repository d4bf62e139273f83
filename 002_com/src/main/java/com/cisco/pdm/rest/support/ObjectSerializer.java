/*
 * Writes a ConfigObject to JSON in a shape chosen by its kind. Objects of UNKNOWN kind become a
 * bare string or number. Group-like objects become an array with one element per member, and
 * everything else becomes a single element. writeElement decides each element's form: a fixed
 * kind/value object for the ANY service and the ANY and NONE users, full object serialization for
 * complex kinds, and ValueConverter output otherwise.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.nat.ServiceValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ObjectSerializer extends JsonSerializer<ConfigObject> {

    @Override
    public void serialize(ConfigObject object, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonProcessingException {

        ObjectType objKind = object.getKind();
        
        // Only ValidatedString and IntRange are supported for UNKNOWN kind; any other object
        // throws JsonMappingException naming its object key.
        if (objKind == ObjectType.UNKNOWN) {
            if (object instanceof ValidatedString) {
                jgen.writeString(((ValidatedString)object).getValue());
            } else if (object instanceof IntRange) {
                // Only the range's begin value is written, as a plain number; its end does not
                // appear in the output.
                jgen.writeNumber(((IntRange)object).getBegin().intValue());
            } else {
                throw new JsonMappingException("Unknown kind for object'" + object.getObjectKey() + "'"); 
                
            }
            
        } else if (objKind.covers(ObjectType.ADDRESS_GROUPS)
                && ((AbstractNetworkObject) object).isSecurityTag()) {
            // Reached when the kind covers ADDRESS_GROUPS and the object is a security tag; the
            // cast assumes any object of such a kind is an AbstractNetworkObject. Each member is
            // written under its own kind, not the group's.
            jgen.writeStartArray();
            List<AbstractNetworkObject> objects = ((AbstractNetworkObject) object).getMembers();
            for (AbstractNetworkObject obj : objects) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();

         }  else if (objKind.covers(ObjectType.SERVICE_OBJ_GROUPS)
                && ((NetworkService) object).isGroup()) {
            // The object is first tested as a NetworkService and then read as a ServiceGroup, so
            // any NetworkService whose isGroup is true must be a ServiceGroup.
            jgen.writeStartArray();
            List<NetworkService> objects = ((ServiceGroup) object).getMembers();
            for (NetworkService obj : objects) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();

        } else if (objKind.covers(ObjectType.ADDRESS_SECURITY)
                && ((AbstractNetworkObject) object).isSecurityTag()) {
            // The ADDRESS_SECURITY and ADDRESS_USER branches write members exactly as the
            // ADDRESS_GROUPS branch does. The branches are tried in order, and a kind covered by
            // several takes the first.
            jgen.writeStartArray();
            List<AbstractNetworkObject> obtList = ((AbstractNetworkObject) object).getMembers();
            for (AbstractNetworkObject obj : obtList) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();
        } else if (objKind.covers(ObjectType.ADDRESS_USER)
                && ((AbstractNetworkObject) object).isSecurityTag()) {
            jgen.writeStartArray();
            List<AbstractNetworkObject> obtList = ((AbstractNetworkObject) object).getMembers();
            for (AbstractNetworkObject obj : obtList) {
                writeElement(obj.getKind(), obj, jgen);
            }
            jgen.writeEndArray();
        } else {
            // Objects matching no group branch are written as one element under their own kind.
            // This includes groups whose isSecurityTag or isGroup is false.
            writeElement(objKind, object, jgen);
        }
    }

    /**
     * The checks run in order. ServiceValue.ANY is recognised before the complex-kind test,
     * whereas DomainUser.ANY and NONE are reached only when the kind is not complex.
     */
    private void writeElement(ObjectType kind, ConfigObject object, JsonGenerator jgen) throws IOException, JsonProcessingException {
    	
    	// Produces {"kind": <ANY_SERVICE display name>, "value": "any"}; the two user cases below
    	// follow the same two-field form.
    	if ( object.equals( ServiceValue.ANY)){
    		jgen.writeStartObject();
    		jgen.writeFieldName("kind");
    		jgen.writeString(ObjectType.ANY_SERVICE.getDisplayName());
    		jgen.writeFieldName("value");
    		jgen.writeString("any");
    		jgen.writeEndObject();
    		
    	} else if (kind.isComplex()) {
    		
            // Complex kinds are passed to the generator's codec for full serialization instead of
            // being reduced to a simple value.
            jgen.writeObject(object);
            
        } else if (object.equals(DomainUser.ANY)) {

            jgen.writeStartObject();
            jgen.writeFieldName("kind");
            jgen.writeString(ObjectType.ANY_USER.getDisplayName());
            jgen.writeFieldName("value");
            jgen.writeString("any");
            jgen.writeEndObject();

        } else if (object.equals(DomainUser.NONE)) {

            jgen.writeStartObject();
            jgen.writeFieldName("kind");
            jgen.writeString(ObjectType.NONE_USER.getDisplayName());
            jgen.writeFieldName("value");
            jgen.writeString("none");
            jgen.writeEndObject();

        } else {
            // Remaining simple values go through ValueConverter, and the generator writes whatever
            // that returns.
            jgen.writeObject(ValueConverter.convert(object));
        }
    }
}
