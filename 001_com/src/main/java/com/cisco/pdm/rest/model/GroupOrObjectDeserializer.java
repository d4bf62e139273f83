/*
 * Reads a field that may hold a group written inline as an array, a raw string, or an ordinary
 * object. An array is wrapped in a new object with name DM_INLINE_, the array as members and a
 * group kind chosen from its first member's kind, then bound to the matching group class; a string
 * becomes a ValidatedString; anything else is bound as ConfigObject by the shared mapper. It reads
 * back the arrays that ObjectReferenceSerializer writes for some groups.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.util.List;

public class GroupOrObjectDeserializer extends JsonDeserializer<ConfigObject>
{
    public GroupOrObjectDeserializer()
    {
    }

    @Override
    public ConfigObject deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException
    {
        ObjectCodec oc = jsonParser.getCodec();
        JsonNode node = oc.readTree(jsonParser);
        
        ObjectMapper mapper = RestUtils.getInstance().getObjectMapper();

        if (node.isArray())
        {
            // findValuesAsText searches every level of the array, so the first kind found,
            // normally that of the first member, decides the group type for all members.
            List<String> kinds = node.findValuesAsText("kind");
            if (kinds.isEmpty())
                throw new JsonMappingException("Unknown kind for group");
            else
            {
            	String memberkind = kinds.get(0);
            	ObjectType type = ObjectType.fromLabel(memberkind);
            	if (type == null)
                    throw new JsonMappingException("Unknown kind '"+memberkind+"'");

            	ObjectNode group = (ObjectNode)oc.createObjectNode();
            	group.put("name", "DM_INLINE_");
            	group.put("members", node);

            	// Tests run in order and the first match wins: a first member whose kind covers
            	// ADDRESS_IP gives a NetworkObjectGroup2 with kind object# plus NETWORKOBJ_GROUP's
            	// display name, whatever the later members are.
            	if (type.covers(ObjectType.ADDRESS_IP))
            	{
                	group.put("kind", "object#"+ObjectType.NETWORKOBJ_GROUP.getDisplayName());
            		return mapper.treeToValue(group, NetworkObjectGroup2.class);
            	}
            	else if(type.getDisplayName().equals("ExtendedACL"))
				{
					throw new JsonMappingException(memberkind+" group deserializer not implemented yet. ");
				}
            	else if (type.covers(ObjectType.SERVICE_ALL))
            	{
                	group.put("kind", "object#"+ObjectType.NETWORKSERVICE_GROUP.getDisplayName());
            		return mapper.treeToValue(group, ServiceGroup.class);
            	}
            	else if (type.covers(ObjectType.ADDRESS_SECURITY))
            	{
                	group.put("kind", "object#"+ObjectType.SECURITY_OBJ_GROUP.getDisplayName());
            		return mapper.treeToValue(group, SecurityObjectGroup.class);
            	}
            	else if (type.covers(ObjectType.ADDRESS_USER))
            	{
                	group.put("kind", "object#"+ObjectType.USER_GROUP_OBJ.getDisplayName());
            		return mapper.treeToValue(group, UserGroup.class);
            	}
            	else
            		throw new JsonMappingException(memberkind+" group deserializer not implemented yet. ");
            }
        }
        else if (node instanceof TextNode)
        {
        	// raw string
        	String s = ((TextNode)node).textValue();
        	ValidatedString value = new ValidatedString(s);
        	value.setValue(s);
        	return value;
        }
        else
        {
            // Objects and other node types go to the mapper's own ConfigObject binding.
            return mapper.treeToValue(node, ConfigObject.class);
        }
    }    
}
