/*
 * Writes a ConfigObject where another model refers to it, as a reference rather than its full
 * body. A kind of UNKNOWN is written as a bare string or number; a group of one of the checked
 * kinds whose flag is set is written as an array of member references, the form
 * GroupOrObjectDeserializer reads back; everything else is one reference from writeReference.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class ObjectReferenceSerializer extends JsonSerializer<ConfigObject>
{
	@Override
	public void serialize(ConfigObject object, JsonGenerator jgen, SerializerProvider serial) 
			throws IOException, JsonProcessingException 
	{
		ObjectType type = object.getKind();
		// Only ValidatedString and IntRangeValue can stand as plain values; any other UNKNOWN
		// object fails with its object key.
		if (type == ObjectType.UNKNOWN)
		{
			if (object instanceof ValidatedString)
			{
				jgen.writeString(((ValidatedString)object).getValue());
			}
			else if (object instanceof IntRangeValue)
			{
				jgen.writeNumber(((IntRangeValue)object).getValue().intValue());
			}
			else
			{
				throw new JsonMappingException("Unknown kind for object'"+object.getObjectKey()+"'");
			}
		}
		else if (type.covers(ObjectType.ADDRESS_GROUPS) && ((AbstractNetworkObject)object).isSecurityName())
		{
			jgen.writeStartArray();
			for (AbstractNetworkObject obj : ((AbstractNetworkObject)object).getMembers())
			{
				writeReference(obj.getKind(), obj, jgen);
			}
			jgen.writeEndArray();
		}
		else if (type.covers(ObjectType.SERVICE_OBJ_GROUPS) && ((NetworkService)object).isInverted())
		{
			jgen.writeStartArray();
			for (NetworkService obj : ((ServiceGroup)object).getMembers())
			{
				writeReference(obj.getKind(), obj, jgen);
			}
			jgen.writeEndArray();
		}
		else if (type.covers(ObjectType.ADDRESS_SECURITY) && ((AbstractNetworkObject)object).isSecurityName())
		{
			jgen.writeStartArray();
			for (AbstractNetworkObject obj : ((AbstractNetworkObject)object).getMembers())
			{
				writeReference(obj.getKind(), obj, jgen);
			}
			jgen.writeEndArray();
		}
		else if (type.covers(ObjectType.ADDRESS_USER) && ((AbstractNetworkObject)object).isSecurityName())
		{
			jgen.writeStartArray();
			for (AbstractNetworkObject obj : ((AbstractNetworkObject)object).getMembers())
			{
				writeReference(obj.getKind(), obj, jgen);
			}
			jgen.writeEndArray();
		}
		else
		{
			writeReference(type, object, jgen);
		}
	}
	
	/**
	 * Order matters: ANY_PROTOCOL becomes {kind: ANY_SERVICE's display name, value: any} before
	 * the implicit test, an implicit kind is written in full, and only then are DomainUser.ANY and
	 * NONE written as ANY_USER or NONE_USER markers; the rest go through
	 * ObjectReference.fromObject.
	 */
	private void writeReference(ObjectType type, ConfigObject object, JsonGenerator jgen)
			throws IOException, JsonProcessingException
	{
		if (object.equals(ProtocolObject.ANY_PROTOCOL))
		{
			jgen.writeStartObject();
			jgen.writeFieldName("kind");
			jgen.writeString(ObjectType.ANY_SERVICE.getDisplayName());
			jgen.writeFieldName("value");
			jgen.writeString("any");
			jgen.writeEndObject();
		}
		else if (type.isImplicit())
		{
			jgen.writeObject(object);
		}
		else if (object.equals(DomainUser.ANY))
		{
			jgen.writeStartObject();
			jgen.writeFieldName("kind");
			jgen.writeString(ObjectType.ANY_USER.getDisplayName());
			jgen.writeFieldName("value");
			jgen.writeString("any");
			jgen.writeEndObject();
		}
		else if (object.equals(DomainUser.NONE))
		{
			jgen.writeStartObject();
			jgen.writeFieldName("kind");
			jgen.writeString(ObjectType.NONE_USER.getDisplayName());
			jgen.writeFieldName("value");
			jgen.writeString("none");
			jgen.writeEndObject();
		}
		else
		{
			jgen.writeObject(ObjectReference.fromObject(object));
		}
	}
}
