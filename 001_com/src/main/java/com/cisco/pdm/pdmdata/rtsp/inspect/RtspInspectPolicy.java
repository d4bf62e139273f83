package com.cisco.pdm.pdmdata.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Vector;

/**
 * An instance of this object represents an instance of an RTSP protocol
 * inspection policy, also called an "RTSP map".  This object holds the
 * URL length limit and reserve-port-protect attributes of the policy, and
 * validates the class-map matching rules read from JSON.
 */
public class RtspInspectPolicy extends InspectPolicyMap {

    /**
     * The short name for this kind of protocol, used to retrieve and identify
     * parts of this kind of protocol.
     */
    public static final String PROTOCOL = RtspClassMap.PROTOCOL;

    /**
     * Maximum valid length of a URL string.
     */
    public static final long MAX_URL_LENGTH_LIMIT = 6000;
    /**
     * Basic inspection level.
     */
    public static final int LEVEL_BASIC = 0;
    /**
     * Level value meaning no level is set.
     */
    public static final int LEVEL_UNSET = -1;
    /**
     * Maximum allowed URL length, or -1 if unset.
     */
    @JsonProperty("urlLengthLimit")
    private long urlLengthLimit = -1;
    /**
     * Whether reserve-port-protect is configured.
     */
    @JsonProperty("reservePortProtect")
    private boolean reservePortProtect = false;

    /**
     * Both canned policies are built once, when the class loads, and use their level code as the
     * object ID. Their constructor calls applyAction, so levels 2 and 0 must stay accepted there,
     * or class initialization fails.
     */
    private static final RtspInspectPolicy HIGH_LEVEL_POLICY =
            new RtspInspectPolicy(Integer.toString(2), 2);
    private static final RtspInspectPolicy LOW_LEVEL_POLICY =
            new RtspInspectPolicy(Integer.toString(LEVEL_BASIC), LEVEL_BASIC);

    /**
     * Constructor for RTSP policies with a specified security level.
     *
     * @param objectId the object ID
     * @param levelValue One of 0, 1 or 2.
     */
    public RtspInspectPolicy(String objectId, int levelValue) {
        super(PROTOCOL, objectId);
        // applyAction only validates the level, so an invalid level makes this constructor throw
        // IllegalArgumentException.
        applyAction(levelValue);
    }

    /**
     * Create a policy with the specified name (objectId).
     *
     * @param objectId The name of the inspect map to create.
     */
    public RtspInspectPolicy(String objectId) {
        super(PROTOCOL, objectId);
    }

    /**
     * Constructor with explicit protocol designation.
     *
     * @param protocolName  Name of the protocol for this policy map.
     * @param objectId
     */
    public RtspInspectPolicy(String protocolName, String objectId) {
        super(protocolName, objectId);
    }

    /**
     * Returns the default action code for the object type.
     *
     * @return The default level code.
     */
    @Override
    public int getDefaultAction() {
        return getDefaultActionCode();
    }

    /**
     * Apply the given action to this object's effective behavior.
     *
     * @param levelValue The level code; -2 selects the default level.
     */
    @Override
    public void applyAction(int levelValue) {
        // -2 stands for the default level, which getDefaultActionCode gives as 2.
        if (levelValue == -2) {
            levelValue = getDefaultActionCode();
        }
        // Levels 0, 1 and 2 are accepted without changing this object. Any other value falls
        // through to the exception.
        switch (levelValue) {
            case LEVEL_BASIC:
            case 1:
            case 2:
                // Nothing to do;
                return;
        }
        throw new IllegalArgumentException("Invalid level.");
    }

    /**
     * Returns the canned RTSP policy map object assigned to a given
     * level code.
     *
     * @param levelCode The level code to look up; -2 selects the default level.
     * @return The corresponding pre-defined RtspInspectPolicy object.
     * @throws IllegalArgumentException If the level code is invalid.
     */
    public static InspectPolicyMap lookupPolicyMap(int levelCode) {
        if (levelCode == -2) {
            levelCode = getDefaultActionCode();
        }
        // Levels 0 and 1 both return the low-level policy; only level 2 returns the high-level
        // one. Each call returns the same shared instances.
        switch (levelCode) {
            case LEVEL_BASIC:
            case 1:
                return LOW_LEVEL_POLICY;

            case 2:
                return HIGH_LEVEL_POLICY;

            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Returns the numeric action code of this type of policy's default level.
     *
     * @return The default level code.
     */
    public static int getDefaultActionCode() {
        return 2;
    }

    /**
     * Sets the URL length limit.
     *
     * @param urlLengthLimit Maximum allowed URL length, or -1 if unset.
     */
    public void setUrlLengthLimit(long urlLengthLimit) {
        // setModified is called only on a real change, so storing the same limit again leaves the
        // modified state alone.
        if (this.urlLengthLimit != urlLengthLimit) {
            this.urlLengthLimit = urlLengthLimit;
            setModified();
        }
    }

    /**
     * Returns the URL length limit.
     *
     * @return The maximum allowed URL length, or -1 if unset.
     */
    public long getUrlLengthLimit() {
        return this.urlLengthLimit;
    }

    /**
     * Sets the flag if reservePort protect exists
     *
     * @param reservePortProtect Boolean true if reserve-port-protect attribute exists.
     */
    public void setReservePortProtect(boolean reservePortProtect) {
        if (this.reservePortProtect != reservePortProtect) {
            this.reservePortProtect = reservePortProtect;
            setModified();
        }
    }

    /**
     * Returns the flag if reservePort protect exists
     *
     * @return True, if the reserve-port-protect attribute exists; false, if not.
     */
    public boolean isReservePortProtect() {
        return this.reservePortProtect;
    }

    /**
     * Compares this and the given inspect policy map object for
     * equality, including the URL length limit and reserve-port-protect flag.
     *
     * @param obj The object to compare to
     * @return true If the objects are equal, false, if not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RtspInspectPolicy)) {
            return false;
        }

        RtspInspectPolicy other = (RtspInspectPolicy) obj;
        // The URL length limit and reserve-port-protect flag must match in addition to everything
        // the superclass compares.
        return super.equals(other)
                && this.urlLengthLimit == other.urlLengthLimit
                && this.reservePortProtect == other.reservePortProtect;
    }

    /**
     * Adds zero or more deltas to the given vector of delta strings, for
     * this object's special-case attributes.
     *
     * @param deleteCfg The configuration to compare against, or null.
     * @param deltas The vector of delta strings.
     *
     * @throws IllegalArgumentException If deleteCfg is non-null and not an RtspInspectPolicy.
     */
    @Override
    public void generateDeltaExtras(ConfigObject deleteCfg, Vector deltas) {

        // A null deleteCfg is allowed. It is treated as a configuration with no limit and
        // reserve-port-protect off.
        if (deleteCfg != null && !(deleteCfg instanceof RtspInspectPolicy)) {
            throw new IllegalArgumentException();
        }

        RtspInspectPolicy delCfg = (RtspInspectPolicy) deleteCfg;

        // An unset limit (-1) on either side is passed as the empty string. For example, old limit
        // 500 and new limit -1 pass "500" and "".
        addStringDeltaPlain(deltas,
                (delCfg != null && delCfg.urlLengthLimit != -1)
                ? Long.toString(delCfg.urlLengthLimit)
                : "",
                this.urlLengthLimit == -1
                ? ""
                : Long.toString(this.urlLengthLimit),
                "url-length-limit {0}", null);

        // With no deleteCfg, the old reserve-port-protect value counts as false.
        addFlagDelta(deltas, (delCfg != null ? delCfg.reservePortProtect : false), this.reservePortProtect,
                "reserve-port-protect");

    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_RTSP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_MAP_FOR_RTSP.getDisplayName();
    }

    /**
     *
     * @param action
     * @return true if valid secondary action else false.
     */
    public boolean isValidSecondaryAction(String action) {
        // The empty string counts as a valid secondary action alongside LOG. The comparison is
        // case-sensitive, and a null argument throws NullPointerException.
        if (action.equals("") || action.equals("LOG")) {
            return true;
        }
        return false;
    }

    public boolean isValidPrimaryAction(String action) {
        // Only DROP_CONNECTION and LOG are accepted, with exact case.
        if (action.equals("DROP_CONNECTION") || action.equals("LOG")) {
            return true;
        }
        return false;
    }

    @Override
    public void readJson(JsonNode node) throws InspectMapException {
        // The limit is checked with Integer.parseInt even though the field is a long. Text such as
        // "12.5", or numbers outside the int range, is therefore rejected here. The 0 to 6000
        // range is enforced later in validateInspectMap.
        JsonNode urlLengthLimitNode = node.get("urlLengthLimit");
        if (urlLengthLimitNode != null) {
            try {
                Integer.parseInt(urlLengthLimitNode.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric urlLengthLimit attribute '" + urlLengthLimitNode.asText() + "'.", "urlLengthLimit");
            }
            this.urlLengthLimit = urlLengthLimitNode.asInt();
        }
        JsonNode reservePortNode = node.get("reservePortProtect");
        if (reservePortNode != null) {
            // Only "true" or "false", in any letter case, are accepted. Any other text throws
            // before the flag is stored.
            if (!(reservePortNode.asText().equalsIgnoreCase("true") || reservePortNode.asText().equalsIgnoreCase("false"))) {
                throw new InspectMapException("Invalid true/false value in reservePortProtect '" + reservePortNode.asText() + "'", "reservePortProtect");
            }
            this.reservePortProtect = reservePortNode.asText().equalsIgnoreCase("true");
        }
        JsonNode inspectClassMatchRules = node.get("inspectClassMatchRules");
        if (inspectClassMatchRules != null) {
            JsonNode primaryActions = null;
            JsonNode secondaryActions = null;
            JsonNode rateLimitValue = null;
            Object rateLimitRef = null;
            for (JsonNode inspectClassMatchRule : inspectClassMatchRules) {
                primaryActions = null;
                secondaryActions = null;
                rateLimitValue = null;
                JsonNode matchData = inspectClassMatchRule.get("matchData");
                JsonNode actionData = inspectClassMatchRule.get("actionData");
                JsonNode classMap = inspectClassMatchRule.get("classMap");
                JsonNode kind = inspectClassMatchRule.get("kind");
                // kind is optional, but when present it must be exactly
                // "object#InspectClassMatchRule".
                if (kind != null) {
                    if (!kind.asText().equals("object#InspectClassMatchRule")) {
                        throw new InspectMapException("Invalid kind " + kind.asText() + " in InspectClassMatchRule", "kind");
                    }
                }
                if (actionData != null) {
                    JsonNode actionDataKind = actionData.get("kind");
                    if (actionDataKind != null) {
                        String actionDataStr = actionDataKind.asText().trim().toString();
                        // The kind is trimmed before comparison here, so " TypedAction " passes
                        // this check.
                        if (actionDataKind.asText().isEmpty() || !actionDataStr.equals("TypedAction")) {
                            throw new InspectMapException("Invalid kind:" + actionDataKind.asText() + " in actionData", "actionData");
                        }
                    }
                    primaryActions = actionData.get("primaryAction");
                    secondaryActions = actionData.get("secondaryActions");
                    rateLimitValue = actionData.get("rateLimitValue");
                }
                if (matchData != null) {
                    String attributeName1 = "";
                    Object attributeName2 = null;
                    JsonNode regularExpressionData = matchData.get("regularExpression");
                    JsonNode regularExpressionKind = regularExpressionData != null ? regularExpressionData.get("kind") : null;
                    if (regularExpressionKind != null) {
                        String regularExpressionStr = regularExpressionKind.asText().trim().toString();
                        // When regularExpression has a kind, it must trim to
                        // "objectRef#RegularExpression". A blank kind is rejected.
                        if (regularExpressionStr.isEmpty() || (regularExpressionStr != null && !"objectRef#RegularExpression".equals(regularExpressionStr))) {
                            throw new InspectMapException("Invalid kind:" + regularExpressionKind.asText() + " in regularExpression.", "regularExpression");
                        }
                    }

                    JsonNode regularExpressionClassData = matchData.get("regularExpressionClass");
                    JsonNode regularExpressionClassKind = regularExpressionClassData != null ? regularExpressionClassData.get("kind") : null;
                    if (regularExpressionClassKind != null) {
                        String regularExpressionClassStr = regularExpressionClassKind.asText().trim().toString();
                        // The same rule applies to regularExpressionClass, which must use
                        // "objectRef#RegularExpressionClass".
                        if (regularExpressionClassStr.isEmpty() || (regularExpressionClassStr != null && !"objectRef#RegularExpressionClass".equals(regularExpressionClassStr))) {
                            throw new InspectMapException("Invalid kind:" + regularExpressionClassKind.asText() + " in regularExpressionClass.", "regularExpressionClass");
                        }
                    }
                    JsonNode fieldName = matchData.get("fieldName");
                    if (fieldName != null) {
                        String fieldNameStr = fieldName.asText().trim();
                        // A request-method match may not reference a regular expression class.
                        if (fieldNameStr.equals("request-method")) {
                            if (matchData.has("regularExpressionClass")) {
                                throw new InspectMapException("Invalid matchData.", "matchData");
                            }
                        }
                        if (actionData != null) {
                            JsonNode kindObj = actionData.get("kind");
                            if (kindObj != null) {
                                String actionDataStr = kindObj.asText();
                                if (!actionDataStr.equals("TypedAction")) {
                                    throw new InspectMapException("Invalid kind " + kindObj.asText() + " in actionData", "kind");
                                }
                            }
                            // A request-method rule needs a rateLimitValue and a primary action of
                            // NO_ACTION, in any case. If secondaryActions is given, it must be
                            // exactly one RATE_LIMIT.
                            if (fieldNameStr.equals("request-method")) {
                                if (rateLimitValue == null) {
                                    throw new InspectMapException("If fieldName is request-method, rateLimitValue attribute is mandatory in inspectClassMatchRules", "kind");
                                }
                                if (primaryActions == null || !(primaryActions.asText().equalsIgnoreCase("NO_ACTION"))) {
                                    throw new InspectMapException("Invalid primaryAction attribute '" + (primaryActions) + "'.", "primaryActions");
                                }
                                if (secondaryActions != null) {
                                    if (!(secondaryActions.size() == 1 && secondaryActions.get(0).asText().equalsIgnoreCase("RATE_LIMIT"))) {
                                        throw new InspectMapException("Invalid primary and secondary action. primary action must be NO_ACTION , secondary action must be RATE_LIMIT for request-method.", "actionData");
                                    }
                                }
                                if (rateLimitValue != null && rateLimitValue.asLong() < 1) {
                                    throw new InspectMapException("Rate limit value must be in range 1 to 4294967295. when primary action is NO_ACTION & secondary action is RATE_LIMIT for request-method.", "actionData");
                                }
                            }

                            // A url-filter rule needs a primary action other than NO_ACTION. With
                            // LOG, every secondary action must be empty. Otherwise each secondary
                            // action must be "" or LOG.
                            if (fieldNameStr.equals("url-filter")) {
                                if (primaryActions == null || (primaryActions.asText().equalsIgnoreCase("NO_ACTION"))) {
                                    throw new InspectMapException("Invalid primaryAction.", "primaryActions");
                                }

                                if (secondaryActions != null) {
                                    for (JsonNode secondaryAction : secondaryActions) {
                                        if(primaryActions.asText().equalsIgnoreCase("LOG")&& !isEmptyString(secondaryAction.asText()))
                                        {
                                            throw new InspectMapException("If primaryAction attribute is '" + primaryActions.asText() + "' secondaryActions attribute must be empty", "secondaryActions");
                                        }
                                        if (!isValidSecondaryAction(secondaryAction.asText())) {
                                            throw new InspectMapException("Invalid secondaryAction.", "secondaryActions");
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                if (classMap != null) {
                    if (classMap.get("objectId") != null) {
                        String objectId = classMap.get("objectId").asText();
                        // The class map is looked up on the current device by PROTOCOL and
                        // objectId. If none is found, matchObjects stays null and both field names
                        // stay empty.
                        RtspClassMap rtspClassMap = (RtspClassMap) MainFrameController.currentDevice().getClassMap(PROTOCOL, objectId);
                        java.util.ArrayList matchObjects = rtspClassMap != null ? rtspClassMap.getMatchObjects() : null;
                        // An existing class map with no match objects is rejected only when the
                        // rule carries actionData.
                        if (matchObjects != null && matchObjects.size() == 0) {
                            if (actionData != null) {
                                throw new InspectMapException("classMap Object '" + objectId + "' doesn't have any matchObjects", objectId);
                            }
                        }

                        String attributeName1 = "";
                        String attributeName2 = "";
                        if (matchObjects != null) {
                            if (matchObjects.size() > 0) {
                                // Only the first two match objects are examined, by field name.
                                attributeName1 = ((InspectMatch) matchObjects.get(0)).getFieldName().trim().toString();
                                if (matchObjects.size() > 1) {
                                    attributeName2 = ((InspectMatch) matchObjects.get(1)).getFieldName().trim().toString();
                                }
                            }
                        }

                        // If the first match is request-method or the second is url-filter, the
                        // class-map action rules apply. Otherwise, a url-filter first match or a
                        // request-method second match, with actionData present, goes through
                        // validateActions. For example, [url-filter] uses validateActions, and
                        // [request-method, url-filter] uses validateClassMapAction.
                        if (!"request-method".equals(attributeName1) && !"url-filter".equals(attributeName2)) {
                            if (("url-filter".equals(attributeName1) || "request-method".equals(attributeName2)) && actionData != null) {
                                validateActions(primaryActions, secondaryActions, "classMap actionData");
                            }
                        } else {
                            validateClassMapAction(primaryActions, secondaryActions, actionData);
                        }
                    }

                }
            }
        }
    }

    /**
     * Validates the actions of a class map whose match objects include a
     * request-method match.
     *
     * @param primaryActions
     * @param secondaryActions
     * @param actionData
     * @throws InspectMapException
     */
    public void validateClassMapAction(JsonNode primaryActions, JsonNode secondaryActions, JsonNode actionData) throws InspectMapException {
        // A null primary action, null secondary actions or null actionData each skip their own
        // check. The primary comparison here is case-sensitive.
        if (primaryActions != null) {
            if (!primaryActions.asText().equals("NO_ACTION")) {
                throw new InspectMapException("Invalid primaryAction,primaryAction attribute must be 'NO_ACTION' in classMap actionData", "primaryActions");
            }
        }

        if (secondaryActions != null) {
            // Only the first secondary action is checked, and an empty array passes.
            if (!(secondaryActions.size() == 0)) {
                if (!secondaryActions.get(0).asText().equalsIgnoreCase("RATE_LIMIT")) {
                    throw new InspectMapException("Invalid secondaryAction, secondaryAction attribute must be 'RATE_LIMIT' in classMap actionData", "secondaryActions");
                }
            }
        }

        if (actionData != null) {
            JsonNode rateLimitValue = actionData.get("rateLimitValue");
            if (rateLimitValue == null) {
                throw new InspectMapException("rateLimitValue attribute must be required in classMap actionData", "rateLimitValue");
            }
            // Values below 1 are rejected. Non-numeric text also fails, because JsonNode.asLong
            // returns 0 for it.
            if (rateLimitValue.asLong() < 1) {
                throw new InspectMapException("rateLimitValue should be between 1 and 4294967295 in classMap actionData", "rateLimitValue");
            }
        }
    }

    /**
     * Validates primary and secondary actions.
     *
     * @param primaryActions
     * @param secondaryActions
     * @param fromParseName
     * @throws InspectMapException
     */
    public void validateActions(JsonNode primaryActions, JsonNode secondaryActions, String fromParseName) throws InspectMapException {
        if (primaryActions == null) {
            throw new InspectMapException("primaryAction attribute is required  in '" + fromParseName + "'", "primaryActions");
        }
        String primary = primaryActions.asText();
        if (primary.isEmpty()) {
            throw new InspectMapException("Invalid primaryAction attribute in '" + fromParseName + "'", "primaryActions");
        }
        if (!isValidPrimaryAction(primary)) {
            throw new InspectMapException("Invalid primaryAction attribute '" + primary + "' in '" + fromParseName + "'", "primaryActions");
        }
        if (secondaryActions != null) {
            // Only the first secondary action is checked. An empty array is treated as the empty
            // string.
            String secondary = secondaryActions.size() > 0 ? secondaryActions.get(0).asText() : "";
            if (!isValidSecondaryAction(secondary)) {
                throw new InspectMapException("Invalid secondaryAction attribute '" + secondary + "' in '" + fromParseName + "'", "secondaryAction");
            }
            // isValidSecondaryAction allows only "" or LOG, so a non-empty secondary action here
            // is LOG. LOG as both primary and secondary is rejected.
            if ("LOG".equals(primary) && !secondary.isEmpty()) {
                if (primary.equals(secondary)) {
                    throw new InspectMapException("If primaryAction attribute is '" + primary + "' secondaryActions attribute must be empty in '" + fromParseName + "'", "secondaryActions");
                }
            }
        }
    }

    @Override
    public boolean validateInspectMap(List<String> classMapNameList, ErrorResponse errorResponse, String action, String objectId) {
        super.validateInspectMap(classMapNameList, errorResponse, action, objectId);

        // Check :  name can't changed
        if ("EDIT".equals(action)) {
            // On EDIT, objectId must equal the current policy name, so a rename is rejected.
            if (!objectId.equals(getPolicyName())) {
                errorResponse.addError("Error", "NAME-NOT-EDITABLE", "name",
                        "name cannot be changed.");
                return false;
            }
        }

        // Check : urlLengthLimit must be -1 OR between 0 and 6000
        if (urlLengthLimit != -1 && (urlLengthLimit < 0 || urlLengthLimit > MAX_URL_LENGTH_LIMIT)) {
            errorResponse.addError("Error", "RTSP-INVALID-URL-LEN-LIMIT", "urlLengthLimit",
                    "Invalid value for urlLengthLimit: " + urlLengthLimit + ". It must be from " + 0 + " to " + MAX_URL_LENGTH_LIMIT + ".");
            return false;
        }
        return true;
    }
}
