package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * A class for representing inspect policy-maps for HTTP.
 */
public class HttpInspectMap extends InspectPolicyMap {

    /**
     * The protocol name for this map.
     */
    public static final String PROTOCOL_NAME = "http";

    /**
     * The name for HTTP "content-length" header.
     */
    private static final String CONTENT_LENGTH_HEADER = "content-length";

    /**
     * The name for HTTP high security methods.
     */
    public static final String HIGH_SECURITY_METHODS_NAME = "asdm_high_security_methods";

    /**
     * The name for HTTP medium security methods.
     */
    public static final String MEDIUM_SECURITY_METHODS_NAME = "asdm_medium_security_methods";

    /**
     * The high security methods.
     */
    private static final String[] HIGH_SECURITY_METHOD_NAMES = {
        "get",
        "head"
    };

    /**
     * The medium security methods.
     */
    private static final String[] MEDIUM_SECURITY_METHOD_NAMES = {
        "get",
        "head",
        "post"
    };

    /***
     * The spoof server string.
     */
    @JsonProperty("spoofServer")
    private String spoofServer;

    /**
     * The low protection level.
     */
    public static final int LEVEL_LOW = 0; // 0

    /**
     * The medium protection level.
     */
    public static final int LEVEL_MEDIUM = LEVEL_LOW + 1; // 1

    /**
     * The maximum length of the spoof server string.
     */
    public static final int MAX_SPOOF_SERVER_LENGTH = 80;

    /***
     * The typed-action for protocol violation.
     */
    @JsonProperty("protocolViolationAction")
    private TypedAction protocolViolationAction;

    /**
     * The minimum body-match maximum.
     */
    public static final long MIN_BODY_MATCH_MAXIMUM = 1L;

    /**
     * The largest allowed body-match maximum.
     */
    public static final long MAX_BODY_MATCH_MAXIMUM = 4294967295L;

    /**
     * The default body-match maximum.
     */
    public static final long DEFAULT_BODY_MATCH_MAXIMUM = 200L;

    /**
     * The body-match maximum.
     */
    @JsonProperty("bodyMatchMaximum")
    @Min(value = 1L, message = "HTTP-INVALID-BODY-MATCH-MAXIMUM")
    @Max(value = 4294967295L, message = "HTTP-INVALID-BODY-MATCH-MAXIMUM")
    private long bodyMatchMaximum;

    /**
     * The singleton High level instance.
     */
    private static final HttpInspectMap HIGH_LEVEL_INSTANCE =
        new HttpInspectMap("", 2);

    /**
     * The singleton Medium level instance.
     */
    private static final HttpInspectMap MEDIUM_LEVEL_INSTANCE =
        new HttpInspectMap("", LEVEL_MEDIUM);

    /**
     * The singleton Low level instance.
     */
    private static final HttpInspectMap LOW_LEVEL_INSTANCE =
        new HttpInspectMap("", LEVEL_LOW);

    /**
     * The action is copied and re-owned so that edits to the copy's protocol-violation action
     * never reach this map, and setModified on the copy's action reports to the copy.
     */
    @Override
    public Object clone() {
        HttpInspectMap copy = (HttpInspectMap) super.clone();
        copy.protocolViolationAction = (TypedAction)
            this.protocolViolationAction.clone();
        copy.protocolViolationAction.setOwner(copy);
        return copy;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof HttpInspectMap))
            return false;
        HttpInspectMap another = (HttpInspectMap) object;
        return super.equals(another) &&
            bothEqual(this.spoofServer, another.spoofServer) &&
            this.protocolViolationAction.equals(
            another.protocolViolationAction) &&
            this.bodyMatchMaximum == another.bodyMatchMaximum;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. The cast keeps the low 32 bits, so 4294967295
        // contributes -1.
        return super.hashCode() +
            (this.spoofServer != null ? this.spoofServer.hashCode() : 0) +
            protocolViolationAction.hashCode() + (int) bodyMatchMaximum;
    }

    @Override
    public void generateDeltaExtras(ConfigObject configObject, Vector cmds) {
        HttpInspectMap other = (HttpInspectMap) configObject;

        // With no previous map, the baseline is an empty spoof server and the default body-match
        // maximum of 200.
        addStringDeltaFlagged(cmds, other != null ? other.spoofServer : "",
            this.spoofServer, "spoof-server \"{0}\"", "no spoof-server", false,
            false);
        // Protocol-violation commands are generated only when the action differs from the previous
        // map, or when there is no previous map.
        if (other == null ||
            !this.protocolViolationAction.equals(
                other.protocolViolationAction))
            this.protocolViolationAction.generateDeltaCommands(
                "protocol-violation", other != null ?
                other.protocolViolationAction : null, cmds);
        addStringDeltaSimple(cmds, other != null ? Long.toString(
                other.bodyMatchMaximum) :
                Long.toString(DEFAULT_BODY_MATCH_MAXIMUM), Long.toString(
                this.bodyMatchMaximum), "body-match-maximum {0}");
    }

    /**
     * Levels are tested from strictest to loosest. The low test accepts everything the medium test
     * accepts, so medium must be checked first. Returns -1 when the action or rules fit no level.
     */
    @Override
    public int getDefaultAction() {
        // High is the only level that logs on drop-connection. It also needs both the
        // high-security-methods rule and the non-ASCII rule with drop-connection.
        if (this.protocolViolationAction.isDropConnection() &&
                this.protocolViolationAction.isLog() &&
                findMatchByName(HIGH_SECURITY_METHODS_NAME) != null &&
                findNonAsciiEntry() != null)
            return 2;
        else if (this.protocolViolationAction.isDropConnection() &&
                !this.protocolViolationAction.isLog() &&
                findMatchByName(MEDIUM_SECURITY_METHODS_NAME) != null)
            return LEVEL_MEDIUM;
        else if (this.protocolViolationAction.isDropConnection() &&
                !this.protocolViolationAction.isLog())
            return LEVEL_LOW;
        else
            return -1;
    }

    /**
     * -2 means the default level, which is low. Each level removes the rules of the other levels,
     * so the resulting map matches only one level in getDefaultAction.
     */
    @Override
    public void applyAction(int newAction) {
        if (newAction == -2)
            newAction = getDefaultActionCode();

        switch (newAction) {
            case LEVEL_LOW: {
                setProtocolViolationStrict(false);
                removeNonAsciiEntry();
                removeMatchByName(HIGH_SECURITY_METHODS_NAME);
                removeMatchByName(MEDIUM_SECURITY_METHODS_NAME);
            }
            break;

            case LEVEL_MEDIUM: {
                setProtocolViolationStrict(false);
                removeNonAsciiEntry();
                removeMatchByName(HIGH_SECURITY_METHODS_NAME);
                ensureMatchEnabled(MEDIUM_SECURITY_METHODS_NAME);
            }
            break;

            case 2: {
                setProtocolViolationStrict(true);
                ensureNonAsciiEntry();
                removeMatchByName(MEDIUM_SECURITY_METHODS_NAME);
                ensureMatchEnabled(HIGH_SECURITY_METHODS_NAME);
            }
            break;

            default: {
                throw new IllegalArgumentException(
                    "Invalid level.");
            }
        }

        // Rules added by ensureMatchEnabled carry only a class-map name. This call attaches or
        // creates the class-map with the method list.
        onSaveComplete();
    }

    /**
     * Returns a lookup policy-map for the specified level.
     * @param action The specified level.
     * @return The instance.
     */
    public static InspectPolicyMap lookupPolicyMap(int action) {
        // -2 selects the default level, as in applyAction.
        if (action == -2)
            action = getDefaultActionCode();
        switch (action) {
            case LEVEL_LOW: {
                return LOW_LEVEL_INSTANCE;
            }

            case LEVEL_MEDIUM: {
                return MEDIUM_LEVEL_INSTANCE;
            }

            case 2: {
                return HIGH_LEVEL_INSTANCE;
            }

            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Returns the default action code.
     * @return The default action code.
     */
    public static int getDefaultActionCode() {
        return LEVEL_LOW;
    }

    /**
     * Constructs from specified name.
     * @param mapName The name of the map.
     */
    public HttpInspectMap(String mapName) {
        super(PROTOCOL_NAME, mapName);
        this.protocolViolationAction = new TypedAction(this);
        this.bodyMatchMaximum = DEFAULT_BODY_MATCH_MAXIMUM;
    }

    /**
     * Constructs from template.
     * @param mapName The name of the map.
     * @param action The template action code.
     */
    public HttpInspectMap(String mapName, int action) {
        super(PROTOCOL_NAME, mapName);
        this.protocolViolationAction = new TypedAction(this);
        this.bodyMatchMaximum = DEFAULT_BODY_MATCH_MAXIMUM;
        // applyAction throws IllegalArgumentException for any level other than -2, 0, 1 or 2.
        applyAction(action);
    }

    /**
     * Returns the spoof server string.
     * @return The string.
     */
    @JsonProperty("spoofServer")
    public String getSpoofServer() {
        return this.spoofServer;
    }

    /**
     * Sets the spoof server string.
     * @param spoofServer The string or null for no spoof server.
     */
    @JsonProperty("spoofServer")
    public void setSpoofServer(String spoofServer) {
        if (!bothEqual(this.spoofServer, spoofServer)) {
            this.spoofServer = spoofServer;
            setModified();
        }
    }

    /**
     * Returns true if the spoof server string is valid.
     * @param writeString The string to verify.
     * @return true if valid.
     */
    public static boolean isValidSpoofServer(String writeString) {
        // The range is 1 to 80 characters, matching MAX_SPOOF_SERVER_LENGTH. The argument must not
        // be null; validateInspectMap checks for null first.
        return writeString.length() >= 1
            && writeString.length() <= 80;
    }

    /**
     * Returns the protocol-violation action.
     * @return The action.
     */
    public TypedAction getProtocolViolationAction() {
        return this.protocolViolationAction;
    }

    /**
     * Sets the protocol-violation action.
     * @param protocolViolationAction The new action.
     */
    public void setProtocolViolationAction(
        TypedAction protocolViolationAction) {
        // The new action is re-owned so that its later changes report to this map.
        if (!this.protocolViolationAction.equals(protocolViolationAction)) {
            this.protocolViolationAction = protocolViolationAction;
            protocolViolationAction.setOwner(this);
            setModified();
        }
    }

    /**
     * Sets the protocol-violation action to no-action.
     */
    public void enableProtocolViolationChecks() {
        if (!this.protocolViolationAction.isNoAction()) {
            this.protocolViolationAction.setNoAction();
            setModified();
        }
    }

    /**
     * Returns true if the protocol-violation action is drop-connection.
     * @return true if drop-connection.
     */
    public boolean isProtocolViolationEnabled() {
        return this.protocolViolationAction.isDropConnection();
    }

    /**
     * Returns true if the protocol-violation action is strict mode.
     * @return true if strict mode.
     */
    public boolean isProtocolViolationStrict() {
        return this.protocolViolationAction.isLog();
    }

    /**
     * Sets the protocol-violation to be in strict mode.
     * @param strict true/false if in strict mode.
     */
    public void setProtocolViolationStrict(boolean strict) {
        // Strict mode is the log flag of a drop-connection action. Any other action type is
        // replaced by drop-connection even when the flag already matches.
        if (!this.protocolViolationAction.isDropConnection() ||
                this.protocolViolationAction.isLog() != strict) {
            this.protocolViolationAction.setDropConnection(false, strict);
            setModified();
        }
    }

    /**
     * Returns true if the protocol-violation action is reset.
     * @return true if reset.
     */
    public boolean isProtocolViolationLogged() {
        return this.protocolViolationAction.isReset();
    }

    /**
     * Sets the protocol-violation action to reset.
     * @param logAlways the log flag of the action.
     */
    public void setProtocolViolationLogged(boolean logAlways) {
        // Forces a reset action and sets its log flag. Nothing changes when both already match.
        if (!this.protocolViolationAction.isReset() ||
                this.protocolViolationAction.isLog() != logAlways) {
            this.protocolViolationAction.setReset(false, logAlways);
            setModified();
        }
    }

    /**
     * Returns true if the protocol-violation action is log-action.
     * @return true if log-action.
     */
    public boolean isProtocolViolationReset() {
        return this.protocolViolationAction.isLogAction();
    }

    /**
     * Sets the protocol-violation action to log-action.
     */
    public void resetProtocolViolation() {
        if (!this.protocolViolationAction.isLogAction()) {
            this.protocolViolationAction.setLogAction();
            setModified();
        }
    }

    /**
     * Gets the body-match maximum.
     * @return The value.
     */
    public long getBodyMatchMaximum() {
        return this.bodyMatchMaximum;
    }

    /**
     * Sets the body-match maximum.
     * @param bodyMatchMaximum The new value.
     */
    public void setBodyMatchMaximum(long bodyMatchMaximum) {
        if (this.bodyMatchMaximum != bodyMatchMaximum) {
            this.bodyMatchMaximum = bodyMatchMaximum;
            setModified();
        }
    }

    /**
     * Returns true if the body-match maximum is valid.
     * @param bodyMatchMaximum The value to verify.
     * @return true if valid.
     */
    public static boolean isValidBodyMatchMaximum(long bodyMatchMaximum) {
        // The range is 1 to 4294967295, the largest unsigned 32-bit value.
        return bodyMatchMaximum >= MIN_BODY_MATCH_MAXIMUM &&
            bodyMatchMaximum <= MAX_BODY_MATCH_MAXIMUM;
    }

    /**
     * Finds the match entry with the specific map-name.
     * @param matchName The map-name to find.
     * @return The corresponding entry if found and its action is
     * drop-connection. Otherwise null.
     */
    public ClassMatchRule findMatchByName(String matchName) {
        // Only the first entry whose attached class-map name or stored class-map name equals
        // matchName decides the result. If its action is not drop-connection, null is returned
        // even when a later entry would qualify.
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule matchEntry = (ClassMatchRule) e.nextElement();
            if (matchEntry.getClassMap() != null && matchEntry.getClassMap().
                    getName().equals(matchName) ||
                    bothEqual(matchEntry.getClassMapName(), matchName))
                return matchEntry.getActionData().isDropConnection() ?
                    matchEntry : null;
        }

        return null;
    }

    /**
     * Returns true if the policy has high security methods.
     * @return true if has.
     */
    public boolean hasHighSecurityMethods() {
        return findMatchByName(HIGH_SECURITY_METHODS_NAME) != null;
    }

    /**
     * Returns true if the policy has medium security methods.
     * @return true if has.
     */
    public boolean hasMediumSecurityMethods() {
        return findMatchByName(MEDIUM_SECURITY_METHODS_NAME) != null;
    }

    /**
     * Make sure the policy-map has a rule on the specific map with
     * a drop-connection action.
     * @param matchName The map name.
     */
    public void ensureMatchEnabled(String matchName) {
        // An existing rule with this name is kept and only switched to drop-connection. A second
        // rule is never added for the same name.
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule matchEntry = (ClassMatchRule) e.nextElement();
            if (matchEntry.getClassMap() != null && matchEntry.getClassMap().
                    getName().equals(matchName) ||
                    bothEqual(matchEntry.getClassMapName(), matchName)) {
                TypedAction actionData = matchEntry.getActionData();
                if (!actionData.isDropConnection())
                    actionData.setDropConnection(false, false);
                return;
            }
        }

        TypedAction actionData = new TypedAction();
        actionData.setDropConnection(false, false);
        // The rule gets an empty method match. onSaveComplete fills the named class-map with the
        // method names.
        addClassMatch(new ClassMatchRule(matchName, actionData,
            new HttpRequestMethodMatch("", true)));
    }

    /**
     * Removes the rule on the specific map.
     * @param matchName The map name.
     */
    public void removeMatchByName(String matchName) {
        // Like findMatchByName, this only targets a rule whose action is drop-connection.
        removeClassMatch(findMatchByName(matchName));
    }

    /**
     * Finds the match entry for the non-ASCII test.
     * @return The corresponding entry if found and its action is
     * drop-connection. Otherwise null.
     */
    public ClassMatchRule findNonAsciiEntry() {
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule matchEntry = (ClassMatchRule) e.nextElement();
            if (matchEntry.getMatch() instanceof HttpHeaderMatch) {
                HttpHeaderMatch headerMatch =
                    (HttpHeaderMatch) matchEntry.getMatch();
                // The non-ASCII rule is identified by its shape: a positive request header match on
                // field 0 with value "non-ascii". ensureNonAsciiEntry builds exactly this shape.
                if (headerMatch.isRequest() && headerMatch.isPositive() &&
                        headerMatch.getMatchField() == 0 &&
                        "non-ascii".equals(
                        headerMatch.getMatchValue2()))
                    return matchEntry.getActionData().isDropConnection() ?
                        matchEntry : null;
            }
        }

        return null;
    }

    /**
     * Make sure the policy-map has a rule on non-ascii test with
     * a drop-connection action.
     */
    public void ensureNonAsciiEntry() {
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule matchEntry = (ClassMatchRule) e.nextElement();
            if (matchEntry.getMatch() instanceof HttpHeaderMatch) {
                HttpHeaderMatch headerMatch =
                    (HttpHeaderMatch) matchEntry.getMatch();
                if (headerMatch.isRequest() && headerMatch.isPositive() &&
                        headerMatch.getMatchField() == 0 &&
                        "non-ascii".equals(
                        headerMatch.getMatchValue2())) {
                    TypedAction actionData = matchEntry.getActionData();
                    if (!actionData.isDropConnection())
                        actionData.setDropConnection(false, false);
                    return;
                }
            }
        }

        // Same shape that findNonAsciiEntry looks for, so a later lookup finds this rule.
        HttpHeaderMatch headerMatch = new HttpHeaderMatch(true, 0,
            "non-ascii", true);
        TypedAction actionData = new TypedAction();
        actionData.setDropConnection(false, false);
        addClassMatch(new ClassMatchRule(headerMatch, actionData));
    }

    /**
     * Removes the rule on the non-ASCII test.
     */
    public void removeNonAsciiEntry() {
        removeClassMatch(findNonAsciiEntry());
    }

    /**
     * Returns true if the policy-map has request-URI regex matches.
     * @return true if has.
     */
    public boolean hasRegexMatches() {
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule r = (ClassMatchRule) e.nextElement();
            if (r.getMatch() instanceof HttpRequestUriMatch) {
                HttpRequestUriMatch rv = (HttpRequestUriMatch) r.getMatch();
                if (rv.getRegexObject() != null ||
                    rv.getRegexClassChecked() != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the policy-map has map-matches other than non-ASCII,
     * high/medium security methods or request-URI regex matches.
     * @return true if has.
     */
    public boolean hasOtherMatches() {
        ClassMatchRule nonAscii = this.findNonAsciiEntry();
        ClassMatchRule high = this.findMatchByName(HIGH_SECURITY_METHODS_NAME);
        ClassMatchRule medium = this.findMatchByName(
            MEDIUM_SECURITY_METHODS_NAME);
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule classMatch = (ClassMatchRule) e.nextElement();
            // Identity comparison against the known special rules. When a lookup returned null,
            // nothing is skipped for it.
            if (classMatch == nonAscii || classMatch == high ||
                classMatch == medium)
                continue;
            // Request-URI matches that use a regex or regex class are counted by hasRegexMatches,
            // not here.
            if (classMatch.getMatch() instanceof HttpRequestUriMatch) {
                HttpRequestUriMatch m = (HttpRequestUriMatch) classMatch.getMatch();
                if (m.getRegexObject() != null ||
                    m.getRegexClassChecked() != null)
                    continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSaveComplete() {
        // Without a firewall there is nowhere to look up or create class-maps, so the rules stay
        // unattached.
        if (getFirewall() == null)
            return;

        // Attach the security method class-maps, creating them if missing.
        ClassMatchRule high = findMatchByName(HIGH_SECURITY_METHODS_NAME);
        ClassMatchRule medium = findMatchByName(MEDIUM_SECURITY_METHODS_NAME);
        if (high != null && high.getClassMapName() != null) {
            HttpClassMap cmap = (HttpClassMap) getFirewall().
                getClassEntry(PROTOCOL_NAME, high.getClassMapName());
            // An existing class-map is reused as is. Only a newly created one gets the method
            // list: get and head for high, and get, head and post for medium.
            if (cmap == null) {
                cmap = (HttpClassMap) getFirewall().addClassEntry(PROTOCOL_NAME,
                    high.getClassMapName(), true);
                for (int i = 0; i < HIGH_SECURITY_METHOD_NAMES.length; i++)
                    cmap.addMatchObject(new HttpRequestMethodMatch(
                        HIGH_SECURITY_METHOD_NAMES[i], false));
            }
            high.setClassMap(cmap);
        }
        if (medium != null && medium.getClassMapName() != null) {
            HttpClassMap cmap = (HttpClassMap) getFirewall().getClassEntry(PROTOCOL_NAME,
                medium.getClassMapName());
            if (cmap == null) {
                cmap = (HttpClassMap) getFirewall().addClassEntry(PROTOCOL_NAME,
                    medium.getClassMapName(), true);
                for (int i = 0; i < MEDIUM_SECURITY_METHOD_NAMES.length; i++)
                    cmap.addMatchObject(new HttpRequestMethodMatch(
                        MEDIUM_SECURITY_METHOD_NAMES[i], false));
            }
            medium.setClassMap(cmap);
        }
    }

    /**
     * Returns true if this policy has protocol-violation checks.
     * @return true if has.
     */
    @JsonProperty("checkProtocolViolations")
    public boolean isCheckProtocolViolations() {
        return !this.protocolViolationAction.isNoAction();
    }

    @Override
    public void readJson(JsonNode node) throws InspectMapException {
        // Only fields present in the JSON are applied, and the setters mark the map modified only
        // on a change. A non-numeric bodyMatchMaximum reads as 0 through Jackson's asLong and then
        // fails the range check in validateInspectMap.
        JsonNode value = node.get("bodyMatchMaximum");
        if (value != null)
            this.setBodyMatchMaximum(value.asLong());
        value = node.get("spoofServer");
        if (value != null)
            this.setSpoofServer(value.asText());
        value = node.get("protocolViolationAction");
        if (value != null)
            this.setProtocolViolationAction(TypedAction.fromJson(value, this));
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_HTTP;
    }

    @Override
    public boolean validateInspectMap(List<String> restrictedSyntaxKeywords,
        ErrorResponse err, String objType, String objName) {
        super.validateInspectMap(restrictedSyntaxKeywords, err, objType,
            this.getPolicyName());

        // These are the actions accepted for the protocol-violation action and for each match
        // rule.
        List<Integer> supportedActons = new ArrayList<Integer>();
        supportedActons.add(TypedAction.NO_ACTION);
        supportedActons.add(TypedAction.DROP_CONNECTION);
        supportedActons.add(TypedAction.RESET);
        supportedActons.add(TypedAction.LOG);

        protocolViolationAction.validate(supportedActons, true, false, false,
            false, false, err, "protocolViolationAction");

        if (getBodyMatchMaximum() < MIN_BODY_MATCH_MAXIMUM ||
            getBodyMatchMaximum() > MAX_BODY_MATCH_MAXIMUM) {
            err.addMessage("Error",
                "HTTP-INVALID-BODY-MATCH-MAXIMUM", "bodyMatchMaximum", null);
        }

        String spoofServer = getSpoofServer();
        if (spoofServer != null && !isValidSpoofServer(spoofServer)) {
            err.addMessage("Error",
                "HTTP-INVALID-SPOOF-SERVER-STRING", "spoofString", null);
        }

        // A rule with its own match object validates its action there. Otherwise the rule's
        // class-map, cast to HttpClassMap, validates it.
        for (Enumeration e = getClassMatchList().elements(); e.hasMoreElements();) {
            ClassMatchRule classMatch = (ClassMatchRule) e.nextElement();
            InspectMatch m = classMatch.getMatch();
            TypedAction actionData = classMatch.getActionData();
            if (m != null) {
                m.addActionData(supportedActons, actionData, err);
            } else {
                ((HttpClassMap) classMatch.getClassMap()).fillActionData(
                    actionData, err);
            }
        }
        return err.isValid();
    }

}
