/*
 * Turns a JSON service policy rule into a ServicePolicyRule and records most validation failures
 * on the rule through setErrorDetail instead of throwing. The rule wraps a new policy ClassMap
 * named after the rule. Description, matchType, an optional access-list reference and each
 * ruleActions entry are then applied in that order. For each action, its actionData fields feed
 * applyOption, and an optional inspectMap reference is checked against the action's protocol
 * field. Only a missing name or a matchAccessList without kind raise JsonMappingException; other
 * failures return the partly filled rule carrying the error detail.
 */
package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ObjectRefResolver;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServicePolicyRuleDeserializer extends JsonDeserializer<ServicePolicyRule> {
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String MATCH_TYPE = "matchType";
	public static final String MATCH_ACCESS_LIST = "matchAccessList";
	public static final String RULE_ACTIONS = "ruleActions";
	public static final String ACTION_TYPE = "actionType";
	public static final String ACTION_DATA = "actionData";
	public static final String INSPECT_MAP = "inspectMap";

	@Override
	public ServicePolicyRule deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		JsonNode node = jp.readValueAsTree();
		JsonNode name = node.get(NAME);
		ServicePolicyRule rule = null;
		if (name != null) {
			String ruleName = name.asText();
			ClassMap map = new ClassMap(ruleName);
			rule = new ServicePolicyRule(map);
			// A name of only whitespace counts as empty; the rule is built first so the error can
			// be attached to it.
			if (ruleName.trim().length() == 0) {
				String key = "SERVICE-POLICY-RULE-NAME-EMPTY";
				// Error details are three strings: an error key, the field concerned and a
				// readable message.
				rule.setErrorDetail(new String[]{key, NAME, "The name field can not be empty."});
				return rule;
			}
			JsonNode description = node.get(DESCRIPTION);
			if (description != null) {
				rule.setDescription(description.asText());
			}
			JsonNode matchType = node.get(MATCH_TYPE);
			if (matchType != null) {
				rule.setMatchType(matchType.asText());
			} else {
				String key = "SERVICE-POLICY-RULE-UNDEFINED-TYPE";
				rule.setErrorDetail(new String[]{key, MATCH_TYPE, "Missing field 'matchType'"});
				return rule;
			}
			JsonNode accessList = node.get(MATCH_ACCESS_LIST);
			if (accessList != null) {
				// kind is required. objectId is optional, and without it no access list is set and
				// no error is recorded.
				if (accessList.get("kind") == null)
					throw new JsonMappingException("Missing 'kind' attribute in matchAccessList");
				if (accessList.get("kind") != null) {
					if (accessList.get("objectId") != null) {
						String accessListName = RestUtils.unescapeObjectId(accessList.get("objectId").asText());
						// The reference is resolved from its kind label and unescaped name, and
						// the result is cast to ExtendedAccessList, so the kind must resolve to
						// that type.
						ExtendedAccessList acl = (ExtendedAccessList) ObjectRefResolver.resolveObjectRef(accessList.get("kind").asText(), accessListName, null, null);
		                // An unknown access list is recorded, but processing still goes on to the
		                // actions.
		                if (acl == null) {
		                	String key = "SERVICE-POLICY-RULE-UNDEFINED-ACCESS-LIST";
		                	rule.setErrorDetail(new String[]{key, MATCH_ACCESS_LIST, "Extended access list '" + accessListName + "' does not exist."});
		                } else {
		                	rule.setMatchAccessList(acl);
		                }	
					}
				}
			}

			// path gives a MissingNode when ruleActions is absent; it is iterated like an empty
			// list, so the rule comes back with no actions.
			JsonNode actions = node.path(RULE_ACTIONS);

			if (actions == null) {
				return rule;
			}
			if (actions instanceof MissingNode || actions.isArray()) {
				// element is the 1-based position used in error messages, and it advances only
				// after an entry has been handled without an early return.
				int element = 1;
				for (JsonNode array : actions) {
					// protocol stays unknown unless actionData has a protocol field.
					String protocol = "unknown";
					if (array.get(ACTION_TYPE) != null) {
						String type = array.get(ACTION_TYPE).asText();
						JsonNode data = array.get(ACTION_DATA);
						if (data != null) {
							Iterator<String> names = data.fieldNames();
							HashMap<String, String> rawData = new HashMap();

							// Every actionData key must be one of
							// ServicePolicyRule.INSPECT_OPTIONS; values are kept as text, and
							// protocol is lowercased for the inspect-map check.
							List<String> inspects = Arrays.asList(ServicePolicyRule.INSPECT_OPTIONS);
							while (names.hasNext()) {
								String name1 = names.next();
								if (!inspects.contains(name1)) {
				                	String key = "UNKNOWN-ACTION-DATA-PROPERTY";
									rule.setErrorDetail(new String[]{key, name1, "Unknown rule action data property name '" +
										name1 + "' in element " + element +
										" of " + RULE_ACTIONS});
					                // break ends only the scan of field names: the fields gathered
					                // so far still go to applyOption, and the entry goes on.
					                break;
								}
								rawData.put(name1, data.get(name1).asText());
								if (name1.equals("protocol"))
									protocol = data.get(name1).asText().toLowerCase();
							}
							
							// applyOption returns an error key or null. The key is mapped to a
							// message and a code, with Field Error as the fallback message; for
							// the second entry, the fallback text reads Field Error in
							// 'ruleActions' element at position 2. This detail is ordered key,
							// code, message.
							String error = rule.applyOption(type, rawData);
							if (error != null) {
								String item = ServicePolicyRule.ERROR_MESSAGES.get(error);
								String code = ServicePolicyRule.ERROR_CODES.get(error);
								if (item == null)
									item = "Field Error";
								rule.setErrorDetail(new String[]{error, code, item +  " in \'" + RULE_ACTIONS + "\' element at position " + element});
								return rule;
							}
							
							// validate the inspect map type against the protocol
							JsonNode inspectMap = array.get(INSPECT_MAP);
							if (inspectMap != null) {
								InspectPolicyMap pol = parseInspectMap(inspectMap, rule, element);
								if (pol != null) {
									// Inspect types are compared in lowercase. The protocol ftp
									// strict also pairs with an ftp map, so protocol FTP Strict
									// lowercases to ftp strict and accepts an inspect map of type
									// FTP.
									if (pol.getInspectType().toLowerCase().equals(protocol)) {
										rule.addInspectParam(type, pol);
									} else if (protocol.equals("ftp strict") && pol.getInspectType().toLowerCase().equals("ftp")) {
										rule.addInspectParam(type, pol);
									} else {
										String key = "MISMATCH-RULE-ACTION-AND-INSPECT-MAP";
										rule.setErrorDetail(new String[]{key, RULE_ACTIONS, "Mismatch protocol field '" + protocol +
												"' and inspect map type '" + pol.getInspectType() +
												"' in rule element at position " + element});
										return rule;
									}
								} else {
									// An unresolved map is recorded but does not stop processing;
									// the entry still counts, and the next one is read.
									String key = "UNKNOWN-INSPECT-MAP";
                                	rule.setErrorDetail(new String[]{key, INSPECT_MAP, "Unknown inspect map name referred by 'inspectMap' field in element at position " + element});
								}
							}
							element++;
							continue;
						}
						// Reached only when actionData is missing, since an entry that has it ends
						// with continue above.
						String key = "SERVICE-POLICY-RULE-UNDEFINED-ACTION";
						rule.setErrorDetail(new String[]{key, RULE_ACTIONS, "Missing field 'actionData in 'ruleActions' element at position " + element});
						return rule;
					}
					// Reached when the entry has no actionType.
					String key = "SERVICE-POLICY-RULE-UNDEFINED-TYPE";
					rule.setErrorDetail(new String[]{key, ACTION_TYPE, "Missing field 'actionType' in element " + element + " of " + RULE_ACTIONS});
					return rule;
				}
			} else {
				// A present ruleActions that is not an array, such as a string or an object, is
				// rejected.
				String key = "EMPTY-RULE-ACTION";
				rule.setErrorDetail(new String[]{key, RULE_ACTIONS, "The field 'ruleActions' cannot be a string. It must be a list."});
				return rule;
			}
		} else {
			throw new JsonMappingException("Missing attribute 'name' in request.");
		}
		return rule;
	}
	
	/**
	 * Resolves an inspectMap reference of the form {kind, objectId} through ObjectRefResolver
	 * after unescaping the id. It returns null without recording anything when kind or objectId is
	 * missing, and records UNKNOWN-INSPECT-MAP when the reference does not resolve. The cast
	 * requires the kind to resolve to an InspectPolicyMap.
	 */
	private InspectPolicyMap parseInspectMap(JsonNode node, ServicePolicyRule rule, int element) throws JsonMappingException {
		InspectPolicyMap map = null;
		JsonNode kind = node.get("kind");
		JsonNode id = node.get("objectId");
		String objectTypeName;
		if (kind != null && id != null) {
			try {
				String pmapName = RestUtils.unescapeObjectId(id.asText());
				objectTypeName = kind.asText();
				map = (InspectPolicyMap) ObjectRefResolver.resolveObjectRef(objectTypeName, pmapName, null, null);
				if (map == null) {
					String key = "UNKNOWN-INSPECT-MAP";
					rule.setErrorDetail(new String[]{key, pmapName, "Unknown inspect map name referred by 'inspectMap' field in element at position " + element});
				}
			} catch (JsonMappingException ex) {
				throw ex;
			}
		}
		return map;
	}
}
