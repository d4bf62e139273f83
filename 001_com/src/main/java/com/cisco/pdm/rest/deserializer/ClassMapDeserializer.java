/*
 * Builds a ClassMap from a JSON tree by reading name, kind and matchAll, asking the current device
 * to create the entry, and then filling in its description and match objects. The protocol is cut
 * out of the kind text, and that same protocol drives TypedMatchCreator for every entry of
 * matchObjects. Missing or malformed attributes raise JsonMappingException. A kind that does not
 * contain ClassMap returns null without touching the device.
 */
package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRuleCopy;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.TypedMatchCreator;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class ClassMapDeserializer extends JsonDeserializer<ClassMap> {

	public static String NAME = "name";
	public static String KIND = "kind";
	public static String DESCRIPTION = "description";
	public static String INSPECT_CLASS_MATCH_RULES = "inspectClassMatchRules";
	public static String CLASS_MAP = "classMap";

	@Override
	public ClassMap deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		JsonNode node = (JsonNode) jp.readValueAsTree();
		JsonNode nameAttr = node.get(NAME);
		JsonNode name;
		ClassMap map = null;
		
		if (nameAttr != null)
			name = nameAttr;
		else {
			throw new JsonMappingException("Missing 'name' attribute in class map.");
		}
		
		JsonNode kindAttr = node.get(KIND);
		JsonNode kind;
		
		if (kindAttr != null)
			kind = kindAttr;
		else {
			throw new JsonMappingException("Missing 'kind' attribute in class map.");
		}
		
		// indexOf marks where the protocol text ends; -1 skips all building, and the method
		// returns null.
		int ind = kind.asText().indexOf("ClassMap");
		
		if (ind >= 0) {
			String proto = null;
			try {
				// Takes the text between the first seven characters (the length of object#) and
				// ClassMap, lowercased. For object#DNSClassMap, ind is 10 and substring(7, 10)
				// gives DNS, so proto is dns. When ClassMap starts before index 7, substring
				// throws and the catch reports a missing protocol.
				String p = kind.asText().substring("object#".length(), ind).toLowerCase(); 
				proto = p;
			} catch (Exception ex) {
				throw new JsonMappingException("Missing protocol name suffix in the 'kind' attribute for inspect policy map:" + kind.asText());
			}
			
			JsonNode matchAllAttr = node.get("matchAll");
			
			if (matchAllAttr == null) {
				throw new JsonMappingException("Missing 'matchAll' attribute in class map.");
			}
			
			// matchAll must be a JSON boolean; a string such as "true" is rejected here rather
			// than coerced by asBoolean.
			if (!matchAllAttr.isBoolean()) {
				throw new JsonMappingException("Invalid matchAll value.");
			}
			
			
			// createClassEntry takes the lowercased protocol, the name text and the matchAll flag;
			// a null result is reported as an error.
			map = MainFrameController.currentDevice().createClassEntry(proto, name.asText(), matchAllAttr.asBoolean());
			if (map == null) {
				throw new JsonMappingException("Unable to create class map: " + name.asText());
			}
			if (map != null) {
				JsonNode desc = node.get("description");
				// A missing description is stored as an empty string, and a present one is
				// trimmed.
				map.setDescription((desc != null)? desc.asText().trim().toString():  "");
			}
				
			// path gives a MissingNode instead of null when matchObjects is absent; iterating it
			// yields nothing, so no match is added.
			JsonNode ruleList = node.path("matchObjects");
			ClassMatchRuleCopy matchList = new ClassMatchRuleCopy(map);
			if (ruleList != null) {
				for (JsonNode m : ruleList) {
					// A fresh parser is built for each entry with the protocol from kind; entries
					// for which createMatch returns null are skipped without error.
					TypedMatchCreator parser = new TypedMatchCreator(proto);
					InspectMatch match = parser.createMatch(m);
					if (match != null)
						matchList.add(match);
				}
			}
			// The collected list is set even when no match was added.
			map.setMatchObjectList(matchList);
		}
		return map;
	}
}
