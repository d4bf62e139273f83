/*
 * Reads an inspect policy map from JSON by finding a map that already exists on the current
 * device, not by creating one. The protocol is the kind suffix after InspectMapFor; the device's
 * lookup for that protocol finds the map by name, and the map then reads the node itself. Each
 * entry of inspectClassMatchRules becomes a ClassMatchRule and is appended to the map. For the six
 * PROTOCOLS, parseClassMatch accepts either a class-map reference or inline matchData; for other
 * types, parseMatchRule accepts inline matchData only. Failures raise JsonMappingException.
 */
package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.TypedMatchCreator;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;

public class InspectPolicyMapDeserializer extends JsonDeserializer<InspectPolicyMap> {

	public static String NAME = "name";
	public static String KIND = "kind";
	public static String DESCRIPTION = "description";
	public static String INSPECT_CLASS_MATCH_RULES = "inspectClassMatchRules";
	public static String CLASS_MAP = "classMap";

	/**
	 * Parallel to PROTOCOLS: the entry at each index is the class-map kind accepted for the
	 * protocol at the same index, so both arrays must keep the same order and length.
	 */
	final ObjectType[] CLASS_MAP_TYPES = new ObjectType[] {
			ObjectType.DNS_CLASS_MAP, 
			ObjectType.FTP_CLASS_MAP, 
			ObjectType.HTTP_CLASS_MAP,
			ObjectType.RTSP_CLASS_MAP, 
			ObjectType.SIP_CLASS_MAP, 
			ObjectType.GTP_CLASS_MAP 
	};
	
	/**
	 * isSupportedProtocol also uses this list to decide which match-rule parser runs.
	 */
	final String[] PROTOCOLS = {"dns", "ftp", "http", "rtsp", "sip", "gtp"};

	@Override
	public InspectPolicyMap deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		JsonNode node = (JsonNode) jp.readValueAsTree();
		JsonNode nameAttr = node.get(NAME);
		JsonNode name;
		InspectPolicyMap map = null;

		if (nameAttr != null)
			name = nameAttr;
		else {
			throw new JsonMappingException("Missing 'name' attribute in inspect policy map.");
		}
		
		JsonNode kindAttr = node.get(KIND);
		JsonNode kind;
		
		if (kindAttr != null)
			kind = kindAttr;
		else {
			throw new JsonMappingException("Missing 'kind' attribute in inspect policy map.");
		}
		
		String proto = null;
		int ind = kind.asText().indexOf("InspectMapFor");
		
		if (ind >= 0) {
			try {
				// Everything after InspectMapFor, lowercased, becomes the protocol, so
				// object#InspectMapForHTTP gives http. A kind without that marker skips all work,
				// and the method returns null.
				String p = kind.asText().substring(ind + "InspectMapFor".length()).toLowerCase(); 
				proto = p;
			} catch (Exception ex) {
				throw new JsonMappingException("Missing protocol name suffix in the 'kind' attribute for inspect policy map:" + kind.asText());
			}
			InspectMapLookup lookup = MainFrameController.currentDevice().getPolicyMap(proto);
			
			if (lookup == null) {
				// A null lookup for the protocol is reported as an invalid protocol suffix in the
				// kind.
				throw new JsonMappingException("Invalid protocol '" + proto + "' suffix in object kind " + kind.asText());
			}
			// A map that is not found is not an error by itself. It fails only once a match rule
			// needs the map, so a request with no rules and an unknown name returns null.
			map = lookup.findPolicyMap(name.asText());
			
			if (map != null) {
				JsonNode desc = node.get(DESCRIPTION);
				if (desc != null) {
					map.setDescription(desc.asText());
				}
				map.readJson(node);
			}
			
			// path gives a MissingNode, never null, when the key is absent, and the loop then runs
			// zero times.
			JsonNode matches = node.path(INSPECT_CLASS_MATCH_RULES);
			
			if (matches != null) {
				for (JsonNode m : matches) {
					ClassMatchRule rule = null;
					if (map == null) {
						throw new JsonMappingException("Inspect policy map " + name.asText() + " (type " + proto + ") is not found.");
					}
					// isSupportedProtocol compares case-sensitively against the lowercase
					// PROTOCOLS entries. For dns, ftp, http, rtsp, sip or gtp, an entry may
					// reference a class map; for any other inspect type, only inline matchData is
					// read.
					if (isSupportedProtocol(map.getInspectType())) {
						rule = parseClassMatch(map, m, ctxt);
						if (rule != null) {
							map.addClassMatch(rule);
						}
					} else {
						// parseMatchRule returns null when the entry has no matchData, and the
						// null check below then skips the entry.
						rule = parseMatchRule(map, m, ctxt);
						if (rule != null) {
							map.addClassMatch(rule);
						}
					}
				}
			}
		}
		return map;
	}
	
	/**
	 * True only for an exact, case-sensitive match with a PROTOCOLS entry; a null type gives
	 * false.
	 */
	private boolean isSupportedProtocol(String proto) {
		return Arrays.asList(PROTOCOLS).contains(proto);
	}

	/**
	 * Resolves a classMap reference of the form {kind, objectId} to an existing ClassMap of the
	 * container's protocol. The kind label must map to the ObjectType at that protocol's index in
	 * CLASS_MAP_TYPES; for an http container, i reaches 2, so only HTTP_CLASS_MAP is accepted. The
	 * method either returns a non-null map or throws, including when the container's type is none
	 * of PROTOCOLS.
	 */
	public ClassMap parseClassMapRef(InspectPolicyMap container, JsonNode node, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		JsonNode kindNode = node.get("kind");
		JsonNode idNode = node.get("objectId");
		ClassMap map = null;
		String id;
		if (kindNode != null && idNode != null) {
			// The objectId text is unescaped before it is used as the lookup key.
			id = RestUtils.unescapeObjectId(idNode.asText());
			String kind = kindNode.asText();
			// i tracks the position in PROTOCOLS, matching CLASS_MAP_TYPES
			int i = 0;
			for (String proto : PROTOCOLS) {
				// The container's type is compared here ignoring case, unlike in
				// isSupportedProtocol.
				if (!proto.equalsIgnoreCase(container.getInspectType())) {
					i++;
					continue;
				}
				if (ObjectType.fromLabel(kind) == null) {
					throw new JsonMappingException("Invalid inspect classMap kind attribute '" + kind + "'");	
				}
				
				if (!ObjectType.fromLabel(kind).equals(CLASS_MAP_TYPES[i])) {	
					throw new JsonMappingException("Inspect policy map kind " + container.getInspectType() + 
														" and class map kind " + kind + " are incompatible.");
				}
					
				// The lookup passes the lowercase PROTOCOLS entry, not the container's own
				// spelling of the type.
				map = MainFrameController.currentDevice().findClassEntry(proto, id, false);
				if (map == null) {
					throw new JsonMappingException("Inspect class map " + id + " (type " + proto + ") is not found.");
				}
				break;
			}
			// map is still null here only when no PROTOCOLS entry matched the container's type.
			if (map == null) {
				throw new JsonMappingException("Invalid inspect classMap attribute kind " + kind);
			}
			return map;
		}
		throw new JsonMappingException("Missing attribute 'kind' or objectId in 'classMap'.");
	}
	
	/**
	 * Builds a rule from inline matchData only; without matchData it returns null, and the caller
	 * skips that entry. A present matchData that TypedMatchCreator cannot turn into a match fails
	 * the whole request. actionData is optional, and a null result from TypedAction.fromJson
	 * leaves the rule without an action.
	 */
	public ClassMatchRule parseMatchRule(InspectPolicyMap container, JsonNode node, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		ClassMatchRule rule = null;
		
		JsonNode matchData = node.get("matchData");
		if (matchData != null) {
			TypedMatchCreator parser = new TypedMatchCreator(container.getInspectType());
			InspectMatch match = parser.createMatch(matchData);
			if (match != null)
				rule = new ClassMatchRule(match);
			if (rule == null) {
				throw new JsonMappingException("Invalid classMap");
			}
			JsonNode actionData = node.get("actionData");
			if (actionData != null) {
				TypedAction action = TypedAction.fromJson(actionData, rule);
				if (action != null)
					rule.setActionData(action);
			}
		}
		return rule;
	}

	/**
	 * Builds a rule for a supported protocol. A classMap key makes the rule a reference to an
	 * existing class map; otherwise the entry must carry matchData. Unlike in parseMatchRule, a
	 * missing matchData here raises Invalid matchData instead of returning null. In both branches,
	 * actionData is optional and is attached only after the rule exists, since fromJson receives
	 * the rule.
	 */
	public ClassMatchRule parseClassMatch(InspectPolicyMap container, JsonNode node, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		ClassMatchRule rule = null;
		
		// classMap takes priority: when it is present and resolves, any matchData in the same
		// entry is not read.
		JsonNode classMap = node.get(CLASS_MAP);
		if (classMap != null) {
			ClassMap map = parseClassMapRef(container, classMap, ctxt);
			if (map != null)
				rule = new ClassMatchRule(map);
			else  {
				JsonNode matchData = node.get("matchData");
				if (matchData != null) {
					TypedMatchCreator parser = new TypedMatchCreator(container.getInspectType());
					InspectMatch match = parser.createMatch(matchData);
					if (match != null)
						rule = new ClassMatchRule(match);
				}
			}
			if (rule == null) {
				throw new JsonMappingException("Invalid classMap");
			}
			
			JsonNode actionData = node.get("actionData");
			if (actionData != null) {
				TypedAction action = TypedAction.fromJson(actionData, rule);
				if (action != null)
					rule.setActionData(action);
			}
		} else { //match data case
			JsonNode matchData = node.get("matchData");
			if (matchData != null) {
				TypedMatchCreator parser = new TypedMatchCreator(container.getInspectType());
				InspectMatch match = parser.createMatch(matchData);
				if (match != null)
					rule = new ClassMatchRule(match);
			}
			if (rule == null) {
				throw new JsonMappingException("Invalid matchData");
			}
			JsonNode actionData = node.get("actionData");
			if (actionData != null && rule != null) {
				TypedAction action = TypedAction.fromJson(actionData, rule);
				if (action != null)
					rule.setActionData(action);
			}
		}
		return rule;
	}
}
