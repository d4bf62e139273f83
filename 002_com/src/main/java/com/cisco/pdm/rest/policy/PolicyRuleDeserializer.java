/*
 * Turns a JSON request object into a ServicePolicyRule. It reads the name, description and
 * matchType fields and an optional matchAccessList reference, then walks the ruleActions array.
 * For each element it builds a map of profile fields, applies it through applyRuleAction, and
 * optionally attaches a resolved inspect map. Most content problems are recorded on the rule as a
 * three-element array of code, field name and message, and many of them end parsing early.
 * Structural problems throw JsonMappingException: a missing name, a reference without kind, a bad
 * boolean or integer, or a validator failure.
 */
package com.cisco.pdm.rest.policy;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.backup.RuleValidator;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.RuleActionData;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.support.ErrorMessage;
import com.cisco.pdm.rest.support.ObjectRefResolver;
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
import java.util.Map;

/**
 * Jackson deserializer whose result can carry error details instead of failing, so callers must
 * inspect the returned rule for errors.
 */
public class PolicyRuleDeserializer extends JsonDeserializer<ServicePolicyRule> {
    /**
     * JSON field names read from the request, also used as the field entry in recorded error
     * details.
     */
    public final static String NAME = "name";
    public final static String DESCRIPTION = "description";
    public final static String MATCH_TYPE = "matchType";
    public final static String MATCH_ACCESS_LIST = "matchAccessList";
    public final static String RULE_ACTIONS = "ruleActions";
    public final static String ACTION_TYPE = "actionType";
    public final static String ACTION_DATA = "actionData";
    public final static String INSPECT_MAP = "inspectMap";
    public final static String TCP_TIMEOUT = "tcpTimeout";

    @Override
    public ServicePolicyRule deserialize(JsonParser jParser, DeserializationContext context)
            throws IOException, JsonProcessingException {
        // Reads the whole value as a tree so fields can be fetched by name in any order.
        JsonNode node = jParser.readValueAsTree();

        JsonNode ruleNameFld = node.get(NAME);

        String ruleName = "inspection_default";

        // The name is the one top-level field whose absence throws (see the else branch at the
        // end) rather than being recorded on the rule.
        if (ruleNameFld != null) {
            ruleName = ruleNameFld.asText();
            // The rule is created before any check so that even an error result carries the
            // requested name.
            ClassDefaultEntry defaultEntry = new ClassDefaultEntry(ruleName);

            ServicePolicyRule rule = new ServicePolicyRule(defaultEntry);

            // A name of only whitespace, such as "   ", counts as empty; the rule is returned at
            // once with no other fields read.
            if (ruleName.trim().length() == 0) {
                String[] errorDetails = new String[3];
                errorDetails[0] = "SERVICE-POLICY-RULE-NAME-EMPTY";
                errorDetails[1] = NAME;
                String errMsg  = "The name field can not be empty.";
                errorDetails[2] = errMsg;
                rule.setErrorDetails(errorDetails);
                return rule;
            }
            JsonNode mainFld = node.get(DESCRIPTION);
            if (mainFld != null) {
                rule.setDescription(mainFld.asText());
            }

            // matchType is required; without it the rule comes back with only the name and an
            // UNDEFINED-TYPE error.
            mainFld = node.get(MATCH_TYPE);
            if (mainFld != null) {
                rule.setMatchType(mainFld.asText());
            } else {
                String[] errorDetails = new String[3];
                errorDetails[0] = "SERVICE-POLICY-RULE-UNDEFINED-TYPE";
                errorDetails[1] = MATCH_TYPE;
                String errMsg  = "Missing field 'matchType'";
                errorDetails[2] = errMsg;
                rule.setErrorDetails(errorDetails);
                return rule;
            }

            mainFld = node.get(MATCH_ACCESS_LIST);

            if (mainFld != null) {
                // A reference without kind throws. One with kind but no objectId is skipped
                // without any error.
                if (mainFld.get("kind") == null) {
                    throw new JsonMappingException("Missing 'kind' attribute in matchAccessList");
                } else if ((mainFld.get("kind") != null) && (mainFld.get("objectId") != null)) {
                    // The objectId is decoded before lookup, and the resolved object is cast to
                    // AccessList, so the kind must resolve to that type.
                    String apply = RestUtils.decodeObjectId(mainFld.get("objectId").asText());
                    AccessList objId = (AccessList)ObjectRefResolver.resolveRef(
                            mainFld.get("kind").asText(), apply, null, null);
                    // An unknown access list is recorded but parsing goes on, so rule actions are
                    // still read for this rule.
                    if (objId == null) {
                        String[] errorDetails = new String[3];
                        errorDetails[0] = "SERVICE-POLICY-RULE-UNDEFINED-ACCESS-LIST";
                        errorDetails[1] = MATCH_ACCESS_LIST;
                        String errMsg  = "Extended access list '"  + apply + "' does not exist.";
                        errorDetails[2] = errMsg;
                        rule.setErrorDetails(errorDetails);
                   } else {
                        rule.setMatchAccessList(objId);
                   }
                }
            }

            // path returns a MissingNode when ruleActions is absent; iterating it yields nothing,
            // so such a rule is returned with no actions.
            mainFld = node.path(RULE_ACTIONS);
            if (mainFld == null)
                return rule;

            // Any present non-array value is rejected, including a string, an object or JSON null,
            // and the rule is returned at once.
            if (!(mainFld instanceof MissingNode) && !mainFld.isArray()) {
                String[] errorDetails = new String[3];
                errorDetails[0] = "EMPTY-RULE-ACTION";
                errorDetails[1] = RULE_ACTIONS;
                String errMsg  = "The field 'ruleActions' cannot be a string. It must be a list."; 
                errorDetails[2] = errMsg;
                rule.setErrorDetails(errorDetails);
                return rule;
            }
            // One-based position used in error messages; it is incremented only after an element
            // has been fully processed.
            int ruleActionSeq = 1;
            for (JsonNode castBotPart : mainFld) {
               JsonNode inputFld = null;
               // Each element needs actionType; if it is missing, the UNDEFINED-TYPE error is
               // returned from the else branch at the end of the loop.
               if ((inputFld = castBotPart.get(ACTION_TYPE)) != null) {
                   String actType = castBotPart.get(ACTION_TYPE).asText();
                   inputFld = castBotPart.get(ACTION_DATA);
                   String ruleType = "unknown";
                   // actionData is also required; without it the else branch records
                   // UNDEFINED-ACTION and returns.
                   if (inputFld != null ) {
                       Iterator<String> fNames = inputFld.fieldNames();
                       // Collects each accepted actionData field as text; this map is what
                       // applyRuleAction later receives.
                       Map<String,String> profiles = new HashMap<>();
                       // Allowed actionData property names come from
                       // ServicePolicyRule.connectionOptions.
                       List<String> ruleActionfields = Arrays.asList(ServicePolicyRule.connectionOptions);
                       Map<String, String> timeoutProperties = new HashMap<>();
                       RuleActionData md = new RuleActionData();
                       String ruleAttrName = null;
                       ErrorResponse ve = new ErrorResponse();
                       while(fNames.hasNext()){
                           String fName = fNames.next();
                           // Branch for the nested tcpTimeout object, whose field names are
                           // checked against ServicePolicyRule.timeoutOptions.
                           if (fName == TCP_TIMEOUT) { 
                               JsonNode tcpTimeoutNode = inputFld.get(TCP_TIMEOUT);
                               Iterator<String> fNames1 = tcpTimeoutNode.fieldNames();
                               List<String> ruleActionTimeoutfields = Arrays.asList(ServicePolicyRule.timeoutOptions);
                               while(fNames1.hasNext()) {
                                   ruleAttrName = fNames1.next();
                                   // An unknown timeout name records an error and stops reading
                                   // timeout fields, but the code after the inner loop still runs.
                                   if (!ruleActionTimeoutfields.contains(ruleAttrName)) {
                                       String[] errorDetails = new String[3];
                                       errorDetails[0] = "UNKNOWN-ACTION-DATA-PROPERTY";
                                       errorDetails[1] = ruleAttrName ;
                                       String errMsg  = "Unknown rule action data property name '" + ruleAttrName
                                                    + "' in element " + ruleActionSeq + " of " + tcpTimeoutNode; 
                                       errorDetails[2] = errMsg;
                                       rule.setErrorDetails(errorDetails);
                                       break;
                                   } else {
                                       // Options are matched by their index in timeoutOptions,
                                       // ignoring case. Indexes 3 and 4 go through parseBoolean,
                                       // index 5 through parseInteger, and the rest are taken as
                                       // text.
                                       if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[0])) {
                                           md.setIdleTimeout(tcpTimeoutNode.get(ruleAttrName).asText());
                                       } else if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[1])) {
                                           md.setHalfTimeout(tcpTimeoutNode.get(ruleAttrName).asText());
                                       } else if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[2])) {
                                           md.setTimeWait(tcpTimeoutNode.get(ruleAttrName).asText());
                                       } else if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[3])) {
                                           md.setDisableIscn(parseBoolean(ruleAttrName, tcpTimeoutNode.get(ruleAttrName).asText()));
                                       } else if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[4])) {
                                           md.setEnableIscn(parseBoolean(ruleAttrName, tcpTimeoutNode.get(ruleAttrName).asText()));
                                       } else if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[5])) {
                                           md.setEmbroInfra(parseInteger(ruleAttrName, tcpTimeoutNode.get(ruleAttrName).asText()));
                                       } else if (ruleAttrName.equalsIgnoreCase(ServicePolicyRule.timeoutOptions[6])) {
                                           md.setPriority(tcpTimeoutNode.get(ruleAttrName).asText());
                                       }  
                                   }
                               }

                               // md copies its values into timeoutProperties. addLAction then
                               // reads options 0, 1 and 2 as text, 3 as a Boolean, 6 as text and 5
                               // as an Integer, in that argument order.
                               md.fillProperties(timeoutProperties);
                               rule.addLAction(
                                     timeoutProperties.get(ServicePolicyRule.timeoutOptions[0]).toString(), 
                                     timeoutProperties.get(ServicePolicyRule.timeoutOptions[1]).toString(),
                                     timeoutProperties.get(ServicePolicyRule.timeoutOptions[2]).toString(),
                                     Boolean.valueOf(timeoutProperties.get(ServicePolicyRule.timeoutOptions[3]).toString()),
                                     timeoutProperties.get(ServicePolicyRule.timeoutOptions[6]).toString(),
                                     Integer.valueOf(timeoutProperties.get(ServicePolicyRule.timeoutOptions[5]).toString())
                                   ); 
                            
                                // Runs the validator on the rule after the timeout action is
                                // added; the first validation error aborts deserialization with an
                                // exception.
                                validateRule(rule);
                           }
                           // Every field name, tcpTimeout included, is then checked against
                           // connectionOptions.
                           if (!ruleActionfields.contains(fName)) {
                               String[] errorDetails = new String[3];
                               errorDetails[0] = "UNKNOWN-ACTION-DATA-PROPERTY";
                               errorDetails[1] = fName;
                               String errMsg  = "Unknown rule action data property name '" + fName
                                                + "' in element " + ruleActionSeq + " of " + RULE_ACTIONS; 
                               errorDetails[2] = errMsg;
                               rule.setErrorDetails(errorDetails);
                               // The break stops reading the remaining fields, but applyRuleAction
                               // below still runs with the fields gathered so far.
                               break;
                           } else {
                               // The protocol value is lower-cased so it can be compared with the
                               // inspect map type, e.g. "FTP Strict" becomes "ftp strict".
                               profiles.put(fName, inputFld.get(fName).asText());
                               if (fName.equals("protocol")) {
                                   ruleType = inputFld.get(fName).asText().toLowerCase();
                               } 
                           }
                       }

                       // applyRuleAction returns null on success, or an error key that is looked
                       // up in the static message and field maps.
                       String errorType = rule.applyRuleAction(actType, profiles);
                       if (errorType != null) {
                           String errorMsg = ServicePolicyRule.errorMessages.get(errorType);
                           String errorField = ServicePolicyRule.errorFields.get(errorType);
                           // Keys with no registered message fall back to "Field Error".
                           if (errorMsg == null) 
                               errorMsg = "Field Error";
                           String[] errorDetails = new String[3];
                           errorDetails[0] = errorType;
                           errorDetails[1] = errorField;
                           // For element 2 this produces, for example, "<message> in 'ruleActions'
                           // element at position 2".
                           String errMsg  = errorMsg + " in '" + RULE_ACTIONS 
                                        + "' element at position " + ruleActionSeq; 
                           errorDetails[2] = errMsg;
                           rule.setErrorDetails(errorDetails);
                           return rule;
                       }

                       // inspectMap is optional per element and is applied only after the rule
                       // action succeeds.
                       JsonNode inspectRule = castBotPart.get(INSPECT_MAP);
                       if (inspectRule != null) {
                           InspectMap inspectMap = resolveInspectMap(inspectRule, rule, ruleActionSeq);
                           if (inspectMap != null) {
                               // The map type, lower-cased, must equal the protocol. If no
                               // protocol was given, ruleType stays "unknown", so such a map only
                               // matches a map type of "unknown".
                               if (inspectMap.getMapType().toLowerCase().equals(ruleType)) {
                                   rule.applyInspectAction(actType, inspectMap);
                               } else if (ruleType.equals("ftp strict") && inspectMap.getMapType().toLowerCase().equals("ftp")) {
                                   rule.applyInspectAction(actType, inspectMap);
                               } else {
                                   String[] errorDetails = new String[3];
                                   errorDetails[0] = "MISMATCH-RULE-ACTION-AND-INSPECT-MAP";
                                   errorDetails[1] = RULE_ACTIONS;
                                   String errMsg  = "Mismatch protocol field '" + ruleType 
                                                 + "' and inspect map type '" 
                                                 + inspectMap.getMapType() + "' in rule element at position "
                                                 + ruleActionSeq; 
                                   errorDetails[2] = errMsg;
                                   rule.setErrorDetails(errorDetails);
                                   return rule;
                               }
                           } else {
                               // An unresolved map is recorded without returning, so later
                               // elements are still processed.
                               String[] errorDetails = new String[3];
                               errorDetails[0] = "UNKNOWN-INSPECT-MAP";
                               errorDetails[1] = INSPECT_MAP;
                               String errMsg  = "Unknown inspect map name referred by 'inspectMap' field"
                                           + " in element at position " + ruleActionSeq ; 
                               errorDetails[2] = errMsg;
                               rule.setErrorDetails(errorDetails);
                           }
                       }
                       ruleActionSeq++;
                   } else {
                       String[] errorDetails = new String[3];
                       errorDetails[0] = "SERVICE-POLICY-RULE-UNDEFINED-ACTION";
                       errorDetails[1] = RULE_ACTIONS;
                       String errMsg  = "Missing field 'actionData in 'ruleActions' element at position " + ruleActionSeq; 
                       errorDetails[2] = errMsg;
                       rule.setErrorDetails(errorDetails);
                       return rule;
                   }
               } else {
                   String[] errorDetails = new String[3];
                   errorDetails[0] = "SERVICE-POLICY-RULE-UNDEFINED-TYPE";
                   errorDetails[1] = ACTION_TYPE;
                   String errMsg  = "Missing field 'actionType' in element " + ruleActionSeq 
                                    + " of " + RULE_ACTIONS; 
                   errorDetails[2] = errMsg;
                   rule.setErrorDetails(errorDetails);
                   return rule;
               }
            }

            // Reached after every element; the rule may still carry details recorded by steps that
            // did not return.
            return rule;
        } else {
            throw new JsonMappingException("Missing attribute 'name' in request.");
        }
    }

    /**
     * Resolves an inspectMap reference only when both kind and objectId are present; otherwise it
     * returns null and records nothing, leaving that to the caller.
     */
    private InspectMap resolveInspectMap(JsonNode inspectRule, ServicePolicyRule rule, int ruleActionSeq) throws JsonMappingException {
        if ((inspectRule.get("kind") != null) && (inspectRule.get("objectId") != null)) {
             try {
                 String apply =  RestUtils.decodeObjectId(inspectRule.get("objectId").asText());
                 // The decoded id is resolved and cast to InspectMap; a miss records the decoded
                 // id as the error field and falls through to return null.
                 InspectMap objId = (InspectMap)ObjectRefResolver.resolveRef(
                                          inspectRule.get("kind").asText(), apply, null, null);
                 if (objId != null) {
                     return objId;
                 } else {
                     String[] errorDetails = new String[3];
                     errorDetails[0] = "UNKNOWN-INSPECT-MAP";
                     errorDetails[1] = apply;
                     String errMsg  = "Unknown inspect map name referred by 'inspectMap' field"
                                           + " in element at position " + ruleActionSeq ; 
                     errorDetails[2] = errMsg;
                     rule.setErrorDetails(errorDetails);
                 }

            } catch(JsonMappingException e) {
                throw e;
            }
        }
        return null;
    }

   /**
    * Accepts only "true" or "false" in any case; any other value, e.g. "yes", throws with the key
    * and value in the message.
    */
   private boolean parseBoolean(String key, String value)  throws JsonMappingException {
        if (value.equalsIgnoreCase("true")) {
            return (Boolean.TRUE);
        } else if (value.equalsIgnoreCase("false")) {
            return (Boolean.FALSE);
        } else {
            throw new JsonMappingException("invalid field name : " + key +
                           "  value : " + value);
        }

   }

   /**
    * Uses Integer.parseInt, so "12a" or an out-of-range value such as "99999999999" is reported as
    * a JsonMappingException naming the key.
    */
   private int parseInteger(String key, String value) throws JsonMappingException {
       
        try { 
            return  Integer.parseInt(value);
        } catch ( NumberFormatException ep ) {
            throw new JsonMappingException("invalid field name : " + key + " value : " + value);
        }
   }

   /**
    * Validates the whole rule and turns only the first collected error message into the exception
    * text.
    */
   private void validateRule(ServicePolicyRule obj) throws JsonMappingException {
       RuleValidator validator = new RuleValidator(obj, true); 
       ErrorResponse errors = new ErrorResponse();
       if (!validator.validate(errors)) {
           String message = ((ErrorMessage) errors.getErrors().get(0)).getMessage();
           throw new JsonMappingException(message);
       }
   }

}
