/*
 * Models a GTP inspect policy map: a permit-errors flag, request and tunnel limits, six enforce
 * timeouts, two owned keyed collections (IMSI prefix filters and permit-parameter group pairs),
 * and a fixed set of message-type class-match rules. readJson fills these from a REST JSON body,
 * validateInspectMap checks the result, and generateDeltaExtras turns differences from a reference
 * map, or from the defaults, into command deltas. getDefaultAction compares the map with its
 * defaults, and applyAction resets it to them. findEntry, ensureEntries, removeEntries and
 * allEntriesPresent share the cachedEntry and ruleContext fields, and each resets ruleContext
 * before it searches. Because the map owns its collections, clone re-owns the copies and
 * setModeCommand pushes the mode to every child.
 */
package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * GTP Inspect Map subclass to represent a policy-map type=inspect GTP
 * policy-rule.
 */
@JsonPropertyOrder({"kind", "selfLink", "name", "description", "permitParameters", "permitParameterErrors",
        "maximumNumberOfRequests", "maximumNumberOfTunnels", "EndPointEnforceTimeout", "RequestEnforceTimeout",
        "T3ResponseEnforceTimeout", "PdpContextEnforceTimeout", "SignalingEnforceTimeout", "TunnelEnforceTimeout",
        "IMSIPrefixFiltering"})
public class GtpInspectMap extends InspectPolicyMap {
    // Passed to the superclass constructor by both constructors, so every instance is tagged with
    // this protocol.
    static final public String PROTOCOL_NAME = "gtp";
    static public final String GSN_KEYWORD = "gsn";
    static public final String PDP_CONTEXT_KEYWORD = "pdp-context";
    static public final String REQUEST_KEYWORD = "request";
    static public final String SIGNALING_KEYWORD = "signaling";
    static public final String TUNNEL_KEYWORD = "tunnel";

    static public final int MIN_LEVEL = 0;

    /**
     * maximum entry for IMSI address
     */
    static public final int MAX_PLMN_CODE = 999;

    /**
     * The maximum value of various maximum values.
     */
    static public final long MAX_COUNT_LIMIT = 9999999;
    /**
     * The minimum request queue value.
     */
    static public final long MIN_REQUEST_LIMIT = 1;
    /**
     * The default number of maximum number of tunnel value of
     * maximum-number-of-tunnels.
     */
    static public final long DEFAULT_TUNNEL_LIMIT = 500;
    /**
     * The maximum tunnel limit value.
     */
    static public final long MAX_TUNNEL_LIMIT = 9999999;

    /**
     * The minimum tunnel limit value.
     */
    static public final long MIN_TUNNEL_LIMIT = 1;

    // Defaults to false. It is serialized under the JSON name shown, and generateDeltaExtras emits
    // it as the "permit-errors" flag.
    @JsonProperty("permitParameterErrors")
    private boolean permitErrors;

    //
    // The configuration objects making up the policy-map type=inspect.
    //
    private KeyedCollection imsiPrefixFilterSet =
            new KeyedCollection<>(this);

    // Both this set and imsiPrefixFilterSet are created with this map as owner and keyed by each
    // entry's getObjectKey(). clone replaces both and re-owns them, and setModeCommand walks both.
    private KeyedCollection permitParameterSet =
            new KeyedCollection<>(this);

    /**
     * The default request queue value.
     */
    static public final long DEFAULT_REQUEST_LIMIT = 200;

    /**
     * The maximum value of various timeout values.
     */
    static public final TimeoutDuration MAX_TIMEOUT =
            new TimeoutDuration(1193, 0, 0);

    /**
     * The minimum value of various timeout values.
     */

    static public final TimeoutDuration MIN_TIMEOUT =
            new TimeoutDuration(0, 0, 1);
    /**
     * The default gsn-timeout value.
     */
    static public final TimeoutDuration DEFAULT_ENDPOINT_TIMEOUT =
            new TimeoutDuration(0, 30, 0);

    /**
     * The default pdp-context-timeout value.
     */
    static public final TimeoutDuration DEFAULT_PDP_CONTEXT_TIMEOUT =
            new TimeoutDuration(0, 30, 0);
    /**
     * The default signaling-timeout value.
     */
    static public final TimeoutDuration DEFAULT_SIGNALING_TIMEOUT =
            new TimeoutDuration(0, 30, 0);

    /**
     * The default request-timeout value.
     */
    static public final TimeoutDuration DEFAULT_REQUEST_TIMEOUT =
            new TimeoutDuration(0, 1, 0);

    /**
     * The default tunnel-timeout value.
     */
    static public final TimeoutDuration DEFAULT_TUNNEL_TIMEOUT =
            new TimeoutDuration(1, 0, 0);

    /**
     * The default t3-response timeout value.
     */
    static public final TimeoutDuration DEFAULT_T3_RESPONSE_TIMEOUT =
            new TimeoutDuration(0, 0, 20);

    // Default 200. readJson accepts only 1 to MAX_COUNT_LIMIT, but the setter does no range check.
    @JsonProperty("maximumNumberOfRequests")
    private long maximumNumberOfRequests = DEFAULT_REQUEST_LIMIT;

    // Default 500. readJson accepts only MIN_TUNNEL_LIMIT to MAX_TUNNEL_LIMIT.
    @JsonProperty("maximumNumberOfTunnels")
    private long maximumNumberOfTunnels = DEFAULT_TUNNEL_LIMIT;

    // Default 0:30:0. Emitted as "timeout endpoint" or "timeout gsn", depending on the same
    // feature check used for version.
    @JsonProperty("EndPointEnforceTimeout")
    private TimeoutDuration endPointEnforceTimeout = DEFAULT_ENDPOINT_TIMEOUT;

    @JsonProperty("PdpContextEnforceTimeout")
    private TimeoutDuration pdpContextEnforceTimeout = DEFAULT_PDP_CONTEXT_TIMEOUT;

    // validateInspectMap treats this value as the upper bound for t3ResponseEnforceTimeout.
    @JsonProperty("RequestEnforceTimeout")
    private TimeoutDuration requestEnforceTimeout = DEFAULT_REQUEST_TIMEOUT;

    @JsonProperty("SignalingEnforceTimeout")
    private TimeoutDuration signalingEnforceTimeout = DEFAULT_SIGNALING_TIMEOUT;

    @JsonProperty("TunnelEnforceTimeout")
    private TimeoutDuration tunnelEnforceTimeout = DEFAULT_TUNNEL_TIMEOUT;

    // Default 0:0:20. It must not compare greater than requestEnforceTimeout, or
    // validateInspectMap fails.
    @JsonProperty("T3ResponseEnforceTimeout")
    private TimeoutDuration t3ResponseEnforceTimeout = DEFAULT_T3_RESPONSE_TIMEOUT;

    //
    // Default instance of this policy-map type=inspect.
    //
    static final private GtpInspectMap DEFAULT_INSTANCE =
            new GtpInspectMap(Integer.toString(-2), -2);

    // Leaves every setting at its field default and adds none of the required message-range rules.
    // getDefaultAction therefore returns -1 until ensureEntries or applyAction(-2) runs.
    public GtpInspectMap(String name) {
        super(PROTOCOL_NAME, name);
    }

    // Instance field initializers, including version, messageRanges and ruleContext, have already
    // run when applyAction is reached, so ensureEntries can use them. Only -2 is accepted; any
    // other code throws IllegalArgumentException.
    public GtpInspectMap(String name, int applyType) {
        super(PROTOCOL_NAME, name);
        applyAction(applyType);
    }

    @Override
    public Object clone() {
        // The superclass clone produces the copy; the lines below give it its own collections.
        GtpInspectMap copy = (GtpInspectMap) super.clone();
        copy.endPointEnforceTimeout.clone();
        copy.pdpContextEnforceTimeout.clone();
        copy.requestEnforceTimeout.clone();
        copy.signalingEnforceTimeout.clone();
        copy.tunnelEnforceTimeout.clone();
        copy.t3ResponseEnforceTimeout.clone();
        // Each collection is cloned and then made owned by the copy through setOwner, so the copy
        // and the original do not share a collection object.
        copy.imsiPrefixFilterSet = (KeyedCollection)
                this.imsiPrefixFilterSet.clone();
        copy.imsiPrefixFilterSet.setOwner(copy);
        copy.permitParameterSet = (KeyedCollection)
                this.permitParameterSet.clone();
        copy.permitParameterSet.setOwner(copy);
        return copy;
    }


    // Scratch field that findEntry overwrites on each rule it examines. After a null result it
    // holds the last rule looked at, or its earlier value if the list was empty. ensureEntries and
    // removeEntries also assign it.
    ClassMatchRule cachedEntry;

    // The action every required message-range rule must carry. Callers apply setDropPacket(false,
    // true) before each search, so the equality test in findEntry always compares against the same
    // action state.
    TypedAction ruleContext = new TypedAction();

// Check for equality.  Requires comparing all nested sets of objects.
//

    @Override
    public boolean equals(Object other) {
        // instanceof already rejects null. Any object that is not a GtpInspectMap, including a
        // plain superclass instance, is unequal.
        if (other == null || !(other instanceof GtpInspectMap))
            return false;
        GtpInspectMap that = (GtpInspectMap) other;
        // Covers superclass state, the six timeouts compared with sameAs, the flag, both limits,
        // and both nested collections compared with bothEqual.
        return (super.equals(that) &&
                endPointEnforceTimeout.sameAs(that.endPointEnforceTimeout) &&
                pdpContextEnforceTimeout.sameAs(that.pdpContextEnforceTimeout) &&
                requestEnforceTimeout.sameAs(that.requestEnforceTimeout) &&
                signalingEnforceTimeout.sameAs(that.signalingEnforceTimeout) &&
                tunnelEnforceTimeout.sameAs(that.tunnelEnforceTimeout) &&
                t3ResponseEnforceTimeout.sameAs(that.t3ResponseEnforceTimeout) &&
                permitErrors == that.permitErrors &&
                maximumNumberOfTunnels == that.maximumNumberOfTunnels &&
                maximumNumberOfRequests == that.maximumNumberOfRequests &&
                bothEqual(permitParameterSet, that.permitParameterSet) &&
                bothEqual(imsiPrefixFilterSet, that.imsiPrefixFilterSet));
    }

    @Override
    public int hashCode() {
        // Sums the superclass hash, both collections and the six timeouts. permitErrors and the
        // two limits are left out, so maps that differ only in those fields share a hash.
        return (super.hashCode() +
                ((permitParameterSet != null) ? permitParameterSet.hashCode() : 0) +
                ((endPointEnforceTimeout != null) ? endPointEnforceTimeout.hashCode() : 0) +
                ((pdpContextEnforceTimeout != null) ? pdpContextEnforceTimeout.hashCode() : 0) +
                ((requestEnforceTimeout != null) ? requestEnforceTimeout.hashCode() : 0) +
                ((signalingEnforceTimeout != null) ? signalingEnforceTimeout.hashCode() : 0) +
                ((tunnelEnforceTimeout != null) ? tunnelEnforceTimeout.hashCode() : 0) +
                ((t3ResponseEnforceTimeout != null) ? t3ResponseEnforceTimeout.hashCode() : 0) +
                ((imsiPrefixFilterSet != null) ? imsiPrefixFilterSet.hashCode() : 0));
    }

    // Chosen once per instance when it is built: v1 when feature 297 is enabled on the firewall
    // singleton, otherwise VERSION_NONE. messageRanges is declared just below and reads this field
    // in its initializer, so it must stay declared after version or it would see null.
    GtpMessageMatch.MessageVersion version = Firewall.getInstance().isFeatureEnabled(297) ?
            GtpMessageMatch.MessageVersion.v1 : GtpMessageMatch.MessageVersion.VERSION_NONE;

    // Message type ranges that the default configuration must contain.
    GtpMessageMatch[] messageRanges = new GtpMessageMatch[]{
            new GtpMessageMatch(version, 8, 15, true),
            new GtpMessageMatch(version, 38, 47, true),
            new GtpMessageMatch(version, 61, 69, true),
            new GtpMessageMatch(version, 71, 239, true),
            new GtpMessageMatch(version, 242, 254, true)
    };


    @Override
    public void generateDeltaExtras(ConfigObject reference, Vector deltaVector) {
        // Holds the reference map's own mode command while that map temporarily carries this map's
        // mode command.
        String refMode = new String();
        // A null reference means there is nothing to compare with, so every setting is compared
        // with its default constant.
        GtpInspectMap that = (GtpInspectMap) reference;
        boolean isNewInspectMap = Firewall.getInstance().getFirewall().isFeatureEnabled(297);

        // With no reference, the flag is compared with false.
        addFlagDelta(deltaVector, (that != null) ? that.permitErrors : false,
                permitErrors, "permit-errors");
        // Maximum-related deltas.
        addStringDeltaSimple(deltaVector, (that != null) ? (that.maximumNumberOfRequests + ""): DEFAULT_REQUEST_LIMIT + "",
                maximumNumberOfRequests + "", "request-queue {0}");
        // Each scalar is turned into a string and compared with the reference value or the
        // default. For example, with no reference and 800 tunnels, "500" and "800" are passed with
        // the template "tunnel-limit {0}".
        addStringDeltaSimple(deltaVector, (that != null) ? (that.maximumNumberOfTunnels + ""): DEFAULT_TUNNEL_LIMIT + "",
                maximumNumberOfTunnels + "", "tunnel-limit {0}");
        addStringDeltaSimple(deltaVector, (that != null) ? (that.endPointEnforceTimeout.toString()) : "" + DEFAULT_ENDPOINT_TIMEOUT.toString(),
                endPointEnforceTimeout.toString(), (isNewInspectMap) ? "timeout endpoint {0}" : "timeout gsn {0}");
        addStringDeltaSimple(deltaVector, (that != null) ? (that.pdpContextEnforceTimeout.toString()) : "" + DEFAULT_PDP_CONTEXT_TIMEOUT.toString(),
                pdpContextEnforceTimeout.toString(), "timeout pdp-context {0}");
        addStringDeltaSimple(deltaVector, (that != null) ? (that.signalingEnforceTimeout.toString()) : "" + DEFAULT_SIGNALING_TIMEOUT.toString(),
                signalingEnforceTimeout.toString(), "timeout signaling {0}");
        addStringDeltaSimple(deltaVector, (that != null) ? (that.tunnelEnforceTimeout.toString()) : "" + DEFAULT_TUNNEL_TIMEOUT.toString(),
                tunnelEnforceTimeout.toString(), "timeout tunnel {0}");
        addStringDeltaSimple(deltaVector, (that != null) ? (that.requestEnforceTimeout.toString()) : "" + DEFAULT_REQUEST_TIMEOUT.toString(),
                requestEnforceTimeout.toString(), "timeout request {0}");
        addStringDeltaSimple(deltaVector, (that != null) ? (that.t3ResponseEnforceTimeout.toString()) : "" + DEFAULT_T3_RESPONSE_TIMEOUT.toString(),
                t3ResponseEnforceTimeout.toString(), "timeout t3-response {0}");

        // Generate the nested deltas under this map's mode command.
        if (that != null) {
            // Setting the reference's mode command goes through the override below, so it also
            // rewrites the mode command of every child in the reference's two collections before
            // their deltas are generated.
            refMode = that.getModeCommand();
            that.setModeCommand(getModeCommand());
        }
        // Delta for IMSI Prefix Filter
        imsiPrefixFilterSet.generateDelta((that != null) ? that.imsiPrefixFilterSet : null,
                deltaVector);

        // Delta for Permit Parameters
        permitParameterSet.generateDelta((that != null) ? that.permitParameterSet : null,
                deltaVector);

        // Restores the reference's mode command and, through the override, its children's. If
        // either generateDelta call throws, this restore is skipped because no finally block
        // surrounds it.
        if (that != null) {
            that.setModeCommand(refMode);
        }
    }


    @Override
    public void setModeCommand(String modeCommand) {
        // The mode command is pushed to every entry in both collections, so nested deltas are
        // generated under it. The null checks skip a collection that has not been assigned yet.
        super.setModeCommand(modeCommand);
        if (imsiPrefixFilterSet != null) {
            Enumeration e = imsiPrefixFilterSet.getValueEnumeration();
            while (e.hasMoreElements())
                ((ConfigObject) e.nextElement()).setModeCommand(modeCommand);
        }
        if (permitParameterSet != null) {
            Enumeration e = permitParameterSet.getValueEnumeration();
            while (e.hasMoreElements())
                ((ConfigObject) e.nextElement()).setModeCommand(modeCommand);
        }
    }

    // Manage the default state.
//
    @Override
    public int getDefaultAction() {
        // Returns -1 as soon as any scalar differs from its default or any required message-range
        // rule is missing. For example, an otherwise default map whose rule for range 38-47 was
        // removed returns -1. Only a fully default map returns -2.
        if (permitErrors != false ||
                maximumNumberOfRequests != DEFAULT_REQUEST_LIMIT ||
                maximumNumberOfTunnels != DEFAULT_TUNNEL_LIMIT ||
                !endPointEnforceTimeout.sameAs(DEFAULT_ENDPOINT_TIMEOUT) ||
                !pdpContextEnforceTimeout.sameAs(DEFAULT_PDP_CONTEXT_TIMEOUT) ||
                !requestEnforceTimeout.sameAs(DEFAULT_REQUEST_TIMEOUT) ||
                !signalingEnforceTimeout.sameAs(DEFAULT_SIGNALING_TIMEOUT) ||
                !tunnelEnforceTimeout.sameAs(DEFAULT_TUNNEL_TIMEOUT) ||
                !t3ResponseEnforceTimeout.sameAs(DEFAULT_T3_RESPONSE_TIMEOUT) ||
                !allEntriesPresent())
            return -1;
        return -2;
    }

    @Override
    public void applyAction(int applyType) {
        switch (applyType) {
            // Resets every scalar through its setter, and each setter marks the map modified only
            // on a real change. ensureEntries then adds any missing range rules. Entries in the
            // two collections and any extra rules are left in place.
            case -2:
                setEndPointEnforceTimeout(DEFAULT_ENDPOINT_TIMEOUT);
                setPdpContextEnforceTimeout(DEFAULT_PDP_CONTEXT_TIMEOUT);
                setRequestEnforceTimeout(DEFAULT_REQUEST_TIMEOUT);
                setSignalingEnforceTimeout(DEFAULT_SIGNALING_TIMEOUT);
                setTunnelEnforceTimeout(DEFAULT_TUNNEL_TIMEOUT);
                setT3ResponseEnforceTimeout(DEFAULT_T3_RESPONSE_TIMEOUT);
                setMaximumNumberOfTunnels(DEFAULT_TUNNEL_LIMIT);
                setMaximumNumberOfRequests(DEFAULT_REQUEST_LIMIT);
                setPermitErrors(false);
                ensureEntries();
                break;
            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    // Builds a fresh map named "-2" with defaults applied. Each call returns a new instance, and
    // any other level throws IllegalArgumentException.
    static public InspectPolicyMap lookupPolicyMap(int level) {
        switch (level) {
            case -2:
                return new GtpInspectMap(Integer.toString(-2),
                        -2);
            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    // The same code that applyAction accepts and that getDefaultAction returns for a default map.
    static public int getDefaultActionCode() {
        return -2;
    }

    /**
     * Get the value of the EndPointEnforceTimeout
     *
     * @return the value of EndPointEnforceTimeout
     */
    public TimeoutDuration getEndPointEnforceTimeout() {
        return endPointEnforceTimeout;
    }

    /**
     * Set the value of EndPointEnforceTimeout.
     *
     * @param newTimeout the new timeout
     */
    public void setEndPointEnforceTimeout(TimeoutDuration newTimeout) {
        // bothEqual skips the assignment and setModified when the values match. The given object
        // is stored as is, including the shared default constants when applyAction calls this.
        if (!bothEqual(endPointEnforceTimeout, newTimeout)) {
            endPointEnforceTimeout = newTimeout;
            setModified();
        }
    }

    /**
     * Get the value of the PdpContextEnforceTimeout
     *
     * @return the value of PdpContextEnforceTimeout
     */
    public TimeoutDuration getPdpContextEnforceTimeout() {
        return (pdpContextEnforceTimeout);
    }

    /**
     * Set the value of PdpContextEnforceTimeout
     *
     * @param newTimeout the new timeout
     */
    public void setPdpContextEnforceTimeout(TimeoutDuration newTimeout) {
        // Same guard as the endpoint setter; the same pattern is used for the other timeout
        // setters below.
        if (!bothEqual(pdpContextEnforceTimeout, newTimeout)) {
            pdpContextEnforceTimeout = newTimeout;
            setModified();
        }
    }

    /**
     * Get the value of RequestEnforceTimeout
     *
     * @return the value of RequestEnforceTimeout
     */
    public TimeoutDuration getRequestEnforceTimeout() {
        return (requestEnforceTimeout);
    }

    /**
     * Set the value of RequestEnforceTimeout
     *
     * @param newTimeout the new timeout
     */
    public void setRequestEnforceTimeout(TimeoutDuration newTimeout) {
        if (!bothEqual(requestEnforceTimeout, newTimeout)) {
            requestEnforceTimeout = newTimeout;
            setModified();
        }
    }

    /**
     * Get the value of SignalingEnforceTimeout
     *
     * @return the value of SignalingEnforceTimeout
     */
    public TimeoutDuration getSignalingEnforceTimeout() {
        return (signalingEnforceTimeout);
    }

    /**
     * Set the value of SignalingEnforceTimeout
     *
     * @param newTimeout the new timeout
     */
    public void setSignalingEnforceTimeout(TimeoutDuration newTimeout) {
        if (!bothEqual(signalingEnforceTimeout, newTimeout)) {
            signalingEnforceTimeout = newTimeout;
            setModified();
        }
    }

    /**
     * Get the value of TunnelEnforceTimeout
     *
     * @return the value of TunnelEnforceTimeout
     */
    public TimeoutDuration getTunnelEnforceTimeout() {
        return (tunnelEnforceTimeout);
    }

    /**
     * Set the value of TunnelEnforceTimeout
     *
     * @param newTimeout the new timeout
     */
    public void setTunnelEnforceTimeout(TimeoutDuration newTimeout) {
        if (!bothEqual(tunnelEnforceTimeout, newTimeout)) {
            tunnelEnforceTimeout = newTimeout;
            setModified();
        }
    }

    /**
     * Get the value of TimeoutT3ResponseEnforce
     *
     * @return the value of TimeoutT3ResponseEnforce
     */
    public TimeoutDuration getT3ResponseEnforceTimeout() {
        return (t3ResponseEnforceTimeout);
    }

    /**
     * Set the value of TimeoutT3ResponseEnforce
     *
     * @param newTimeout the new timeout
     */
    public void setT3ResponseEnforceTimeout(TimeoutDuration newTimeout) {
        // No ordering check against requestEnforceTimeout here; that rule is enforced only in
        // validateInspectMap.
        if (!bothEqual(t3ResponseEnforceTimeout, newTimeout)) {
            t3ResponseEnforceTimeout = newTimeout;
            setModified();
        }
    }

    public long getMaximumNumberOfRequests() {
        return maximumNumberOfRequests;
    }

    public void setMaximumNumberOfRequests(long maximumNumberOfRequests) {
        // Marks the map modified only on a real change. No range check is done, unlike readJson.
        if (this.maximumNumberOfRequests != maximumNumberOfRequests) {
            this.maximumNumberOfRequests = maximumNumberOfRequests;
            setModified();
        }
    }

    public long getMaximumNumberOfTunnels() {
        return maximumNumberOfTunnels;
    }

    public void setMaximumNumberOfTunnels(long maximumNumberOfTunnels) {
        if (this.maximumNumberOfTunnels != maximumNumberOfTunnels) {
            this.maximumNumberOfTunnels = maximumNumberOfTunnels;
            setModified();
        }
    }

    public boolean getPermitErrors() {
        return (permitErrors);
    }

    public void setPermitErrors(boolean permitErrors) {
        // Marks the map modified only when the flag actually flips.
        if (this.permitErrors != permitErrors) {
            this.permitErrors = permitErrors;
            setModified();
        }
    }

    // Returns the live collection, so changes made through it do not call this map's setModified.
    public KeyedCollection getPermitParameterSet() {
        return (permitParameterSet);
    }

    @JsonProperty("permitParameters")
    public List<ObjectGroupPair> getPermitParameters() {
        // Builds a new list on each call from the collection's current values, cast to
        // ObjectGroupPair. This list is what JSON serialization sees as "permitParameters".
        List<ObjectGroupPair> objectGroupPairs = new ArrayList<>();
        Enumeration e = permitParameterSet.getValueEnumeration();
        while (e.hasMoreElements()) {
            objectGroupPairs.add((ObjectGroupPair) e.nextElement());
        }
        return objectGroupPairs;
    }

    public void addPermitParameter(ObjectGroupPair newObjectGroupPair) {
        // Stored under the pair's object key. setModified is called even if an equal pair was
        // already present.
        permitParameterSet.put2(newObjectGroupPair.getObjectKey(), newObjectGroupPair);
        setModified();
    }

    public void removePermitParameter(ObjectGroupPair oldObjectGroupPair) {
        // setModified is called even when the pair was not in the set.
        permitParameterSet.removeObject(oldObjectGroupPair);
        setModified();
    }

    public KeyedCollection getImsiPrefixFilterSet() {
        return (imsiPrefixFilterSet);
    }

    @JsonProperty("IMSIPrefixFiltering")
    public List<PlmnId> getImsiPrefixFilters() {
        // Builds a new list on each call in the collection's enumeration order; serialized as
        // "IMSIPrefixFiltering".
        List<PlmnId> plmnIds = new ArrayList<>();
        Enumeration e = imsiPrefixFilterSet.getValueEnumeration();
        while (e.hasMoreElements()) {
            plmnIds.add((PlmnId) e.nextElement());
        }
        return plmnIds;
    }

    public void addImsiPrefixFilter(PlmnId newImsiPrefixFilter) {
        // Stored under the filter's object key, so filters are distinguished by that key.
        imsiPrefixFilterSet.put2(newImsiPrefixFilter.getObjectKey(),
                newImsiPrefixFilter);
        setModified();
    }

    public void removeImsiPrefixFilter(PlmnId oldImsiPrefixFilter) {
        imsiPrefixFilterSet.removeObject(oldImsiPrefixFilter);
        setModified();
    }

    /**
     * Populate the values for object references held by this policy
     * and its nested collections.
     *
     */
    @Override
    public void updateReferences() {
        // The superclass references are resolved first, then those of each nested collection.
        super.updateReferences();
        permitParameterSet.updateReferences();
        imsiPrefixFilterSet.updateReferences();
    }

    /**
     * Reset all of the "dirty" indicators for this policy.
     *
     */
    @Override
    public void resetModified() {
        // Clears this map's own dirty state and that of both nested collections, so none report
        // changes afterwards.
        super.resetModified();
        permitParameterSet.resetModified();
        imsiPrefixFilterSet.resetModified();
    }

    public boolean allEntriesPresent() {
        //
// Make sure all required entries are present with the required
// configuration.  Use an equality search since we want only
// the expected entry present.
//
        ruleContext.setDropPacket(false, true);
        // Stops at the first range without a matching rule. All five ranges must be present for
        // the result to be true.
        for (int index = 0; index < messageRanges.length; ++index)
            if (findEntry(messageRanges[index], ruleContext) == null)
                return (false);
        return (true);
    }

    public ClassMatchRule findEntry(GtpMessageMatch match, TypedAction ruleContext) {
        //
// Use an equality search since we want only the expected entry present.
//
        Enumeration e = getClassMatchList().elements3();
        // Walks the class-match list in its enumeration order and returns the first qualifying
        // rule.
        while (e.hasMoreElements()) {
            cachedEntry = (ClassMatchRule) e.nextElement();
            // A rule qualifies only if its match data is a GtpMessageMatch equal to the requested
            // range and its action equals ruleContext. A rule with the right range but a different
            // action is not found, so ensureEntries would add a second rule for that range.
            if (cachedEntry.getMatchData() instanceof GtpMessageMatch &&
                    ((GtpMessageMatch) cachedEntry.getMatchData()).equals(match) &&
                    cachedEntry.getActionData() != null &&
                    cachedEntry.getActionData().equals(ruleContext))
                return (cachedEntry);
        }
        return (null);
    }

    public void ensureEntries() {
        // Resets ruleContext so new rules and the search both use the same action state.
        ruleContext.setDropPacket(false, true);
        for (int index = 0; index < messageRanges.length; ++index) {
            cachedEntry = findEntry(messageRanges[index], ruleContext);
            // Only missing ranges get a rule, so calling this repeatedly adds nothing after the
            // first call. Every added rule receives the same ruleContext instance.
            if (cachedEntry == null)
                addClassMatch(new ClassMatchRule(messageRanges[index], ruleContext));
        }
    }

    public void removeEntries() {
        ruleContext.setDropPacket(false, true);
        for (int index = 0; index < messageRanges.length; ++index) {
            // Removes at most one matching rule per range, the first that findEntry returns.
            cachedEntry = findEntry(messageRanges[index], ruleContext);
            if (cachedEntry != null)
                removeClassMatch(cachedEntry);
        }
    }

    /**
     * Cross-object dispatch for this VPM.  This is used to
     * locate cross-objects references and add them to the
     * supplied list.  Typical usage is for a cross-object
     * reference delete to go through the references and remove
     * them from the owning object.
     * <p>
     *
     * @param type    -- type to propagate
     * @param name    -- object instance name to match
     * @param extras  -- vector describing cross-object references
     */
    @Override
    public void dispatch(int type, String name, Vector extras) {
        // Only type 13 is handled; any other type adds nothing to extras.
        switch (type) {
            case 13:
                //
// Report this map when one of its permit parameters refers
// to the named object group.
//
                Enumeration e = permitParameterSet.getValueEnumeration();
                while (e.hasMoreElements()) {
                    ObjectGroupPair pair = (ObjectGroupPair) e.nextElement();
                    // A pair matches when either its from or its to group name equals the given
                    // name.
                    if (pair.getFromGroupName().equals(name) ||
                            pair.getToGroupName().equals(name)) {
                        Assignment assignment = new Assignment();
                        // The assignment names this map as "GTP inspect map <policy name>".
                        assignment.update(this, "GTP inspect map " + getPolicyName());
                        extras.add(assignment);
                        // The break adds this map once, even when several pairs refer to the same
                        // group.
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public ObjectType getKind() {
        // Identifies this map's kind as INSPECT_MAP_FOR_GTP.
        return ObjectType.INSPECT_MAP_FOR_GTP;
    }

    public void validateTimeout(JsonNode timeoutDuration, String name) throws InspectMapException {
        // Each of hours, minutes and seconds must be present and not a floating-point number.
        // Strings and negative numbers pass here; with Jackson's asInt a non-numeric string later
        // reads as 0. Ranges are left to TimeoutDuration.validate in validateInspectMap.
        if (timeoutDuration.get("hours") == null || timeoutDuration.get("hours").isFloatingPointNumber()) {
            throw new InspectMapException("Hours is Invalid in " + name + ".", name);
        }
        if (timeoutDuration.get("minutes") == null || timeoutDuration.get("minutes").isFloatingPointNumber()) {
            throw new InspectMapException("Minutes is Invalid in " + name + ".", name);
        }
        if (timeoutDuration.get("seconds") == null || timeoutDuration.get("seconds").isFloatingPointNumber()) {
            throw new InspectMapException("Seconds is Invalid in " + name + ".", name);
        }
    }

    /**
     * Process a GTP Inspect Map read from JSON.
     *
     * @param obj -- JSON object containing the inspect map information
     */
    @Override
    public void readJson(JsonNode obj) throws InspectMapException {

        // permit-parameter object-group toNetworkObjectGroup fromNetworkObjectGroup
        JsonNode permitParamNode = obj.get("permitParameters");
        // Fields are applied one by one as they are read, with no rollback. If a later attribute
        // throws, the permit parameters and any other values already read stay on the map.
        // Existing set entries are not cleared first.
        if (permitParamNode != null) {
            // Group names are looked up in the currently selected device's configuration, so
            // readJson depends on a device being current.
            NatPolicy config = MainFrameController.currentDevice().getPrimaryBlocks();
            for (int i = 0; i < permitParamNode.size(); i++) {
                JsonNode nxtParam = permitParamNode.get(i);
                JsonNode tbNetworkObjGroup = nxtParam.get("toObjectGroup");
                JsonNode fbNetworkObjGroup = nxtParam.get("fromObjectGroup");
                // Both groups and both objectId values are required. kind is optional, but when
                // present it must be exactly "objectRef#NetworkObjGroup".
                if (tbNetworkObjGroup == null || fbNetworkObjGroup == null) {
                    throw new InspectMapException("NetworkObjectGroups requires set of both {toObjectGroup and fromObjectGroup}"
                            + " in 'permitParameters'.", "toObjectGroup/fromObjectGroup");
                }
                if (tbNetworkObjGroup.get("objectId") == null || fbNetworkObjGroup.get("objectId") == null) {
                    throw new InspectMapException("NetworkObjectGroups requires set of both {toObjectGroup and fromObjectGroup}"
                            + " in that objectId is required  'permitParameters'.", "toObjectGroup/fromObjectGroup");
                }

                JsonNode tbObjectKind = tbNetworkObjGroup.get("kind");
                JsonNode fbObjectKind = fbNetworkObjGroup.get("kind");

                if (tbObjectKind != null && !(tbObjectKind.asText().equals("objectRef#NetworkObjGroup"))) {
                    throw new InspectMapException("Invalid kind: " + tbObjectKind.asText(), "kind");
                }
                if (fbObjectKind != null && !(fbObjectKind.asText().equals("objectRef#NetworkObjGroup"))) {
                    throw new InspectMapException("Invalid kind: " + fbObjectKind.asText(), "kind");
                }

                String tbObjectName = tbNetworkObjGroup.get("objectId").asText();
                String fbObjectName = fbNetworkObjGroup.get("objectId").asText();

                NetworkObjectGroup2 frmNwObjGrp = (NetworkObjectGroup2) config.findObjectByKey(fbObjectName);
                NetworkObjectGroup2 toNwObjGrp = (NetworkObjectGroup2) config.findObjectByKey(tbObjectName);
                // The to group is checked first, so when both groups are missing the error names
                // only the to group.
                if (toNwObjGrp == null) {
                    throw new InspectMapException("toNetworkObjectGroup '" + tbObjectName + "' does not exist.",
                            "toObjectGroup");
                } else if (frmNwObjGrp == null) {
                    throw new InspectMapException("fromNetworkObjectGroup '" + fbObjectName + "' does not exist.",
                            "fromNetworkObjGroup");
                } else {
                    // The pair is built with the to group first and the from group second.
                    addPermitParameter(new ObjectGroupPair(toNwObjGrp, frmNwObjGrp));
                }
            }
        }
        // permit-erros
        JsonNode nxtParam = obj.get("permitParameterErrors");
        if (nxtParam != null) {
            // Must be a JSON boolean; the string "true" is rejected. The value is assigned
            // directly, so setModified is not called here, and the same holds for the limits and
            // timeouts below.
            if (nxtParam.isBoolean()) {
                permitErrors = nxtParam.asBoolean();
            } else {
                throw new InspectMapException("Invalid permitParameterErrors attribute '" + nxtParam.asText() + "'."
                        , "permitParameterErrors");
            }
        }

        // request-queue
        nxtParam = obj.get("maximumNumberOfRequests");
        if (nxtParam != null) {
            try {
                // Parses the text form only to reject non-integers. For example, 12.5 gives the
                // text "12.5" and throws, while the string "300" parses and asLong then yields
                // 300.
                Long.parseLong(nxtParam.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric maximumNumberOfRequests attribute '"
                        + nxtParam.asText() + "'.", "maximumNumberOfRequests");

            }
            long limit = nxtParam.asLong();
            // Accepts 1 to 9999999. For example, 0 and 10000000 are both rejected.
            if (limit < 0L || limit < MIN_REQUEST_LIMIT || limit > MAX_COUNT_LIMIT) {
                throw new InspectMapException("maximumNumberOfRequests must be between "
                        + MIN_REQUEST_LIMIT + " and " + MAX_COUNT_LIMIT, "maximumNumberOfRequests");
            } else {
                maximumNumberOfRequests = nxtParam.asLong();
            }
        }

        // tunnel-limit
        nxtParam = obj.get("maximumNumberOfTunnels");
        if (nxtParam != null) {
            try {
                Long.parseLong(nxtParam.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric maximumNumberOfTunnels attribute '"
                        + nxtParam.asText() + "'.", "maximumNumberOfTunnels");

            }
            long limit = nxtParam.asLong();
            // Same check as for requests, against the tunnel limits, which also span 1 to 9999999.
            if (limit < 0L || limit < MIN_TUNNEL_LIMIT || limit > MAX_TUNNEL_LIMIT) {
                throw new InspectMapException("maximumNumberOfTunnels must be between "
                        + MIN_TUNNEL_LIMIT + " and " + MAX_TUNNEL_LIMIT, "maximumNumberOfTunnels");
            } else {
                maximumNumberOfTunnels = nxtParam.asLong();
            }
        }

        // timeout gsn 01:33:22
        JsonNode gsnTimeout = obj.get("EndPointEnforceTimeout");
        // Each timeout object is checked by validateTimeout, then split into hours, minutes and
        // seconds. For example, {"hours":0,"minutes":5,"seconds":0} becomes TimeoutDuration(0, 5,
        // 0). Range checks happen later in validateInspectMap.
        if (gsnTimeout != null) {
            validateTimeout(gsnTimeout, "EndPointEnforceTimeout");
            int hour = gsnTimeout.get("hours").asInt();
            int min = gsnTimeout.get("minutes").asInt();
            int sec = gsnTimeout.get("seconds").asInt();
            endPointEnforceTimeout = new TimeoutDuration(hour, min, sec);
        }

        // timeout pdp-context
        JsonNode pdpTimeout = obj.get("PdpContextEnforceTimeout");
        if (pdpTimeout != null) {
            validateTimeout(pdpTimeout, "PdpContextEnforceTimeout");
            int hour = pdpTimeout.get("hours").asInt();
            int min = pdpTimeout.get("minutes").asInt();
            int sec = pdpTimeout.get("seconds").asInt();
            pdpContextEnforceTimeout = new TimeoutDuration(hour, min, sec);
        }

        // timeout request
        JsonNode reqTimeout = obj.get("RequestEnforceTimeout");
        if (reqTimeout != null) {
            validateTimeout(reqTimeout, "RequestEnforceTimeout");
            int hour = reqTimeout.get("hours").asInt();
            int min = reqTimeout.get("minutes").asInt();
            int sec = reqTimeout.get("seconds").asInt();
            requestEnforceTimeout = new TimeoutDuration(hour, min, sec);
        }

        // timeout signaling
        JsonNode signalTimeout = obj.get("SignalingEnforceTimeout");
        if (signalTimeout != null) {
            validateTimeout(signalTimeout, "SignalingEnforceTimeout");
            int hour = signalTimeout.get("hours").asInt();
            int min = signalTimeout.get("minutes").asInt();
            int sec = signalTimeout.get("seconds").asInt();
            signalingEnforceTimeout = new TimeoutDuration(hour, min, sec);
        }

        // timeout tunnel
        JsonNode tnlTimeout = obj.get("TunnelEnforceTimeout");
        if (tnlTimeout != null) {
            validateTimeout(tnlTimeout, "TunnelEnforceTimeout");
            int hour = tnlTimeout.get("hours").asInt();
            int min = tnlTimeout.get("minutes").asInt();
            int sec = tnlTimeout.get("seconds").asInt();
            tunnelEnforceTimeout = new TimeoutDuration(hour, min, sec);
        }

        // timeout t3-response
        JsonNode t3ResTimeout = obj.get("T3ResponseEnforceTimeout");
        if (t3ResTimeout != null) {
            validateTimeout(t3ResTimeout, "T3ResponseEnforceTimeout");
            int hour = t3ResTimeout.get("hours").asInt();
            int min = t3ResTimeout.get("minutes").asInt();
            int sec = t3ResTimeout.get("seconds").asInt();
            t3ResponseEnforceTimeout = new TimeoutDuration(hour, min, sec);
        }

        // IMSI prefix filter
        JsonNode imsiFilter = obj.get("IMSIPrefixFiltering");
        // Each element needs both mcc and mnc, given as numbers or numeric strings.
        if (imsiFilter != null) {
            for (int i = 0; i < imsiFilter.size(); i++) {
                JsonNode imsiprefix = imsiFilter.get(i);
                JsonNode nxtMnc = imsiprefix.get("mnc");
                JsonNode nxtMcc = imsiprefix.get("mcc");
                if (nxtMnc != null && nxtMcc != null) {

                    int mcc;
                    int mnc;
                    String mccStr, mncStr;
                    mccStr = nxtMcc.asText();
                    mncStr = nxtMnc.asText();
                    try {
                        // Parsing the text form means a value like "31a" throws, which is reported
                        // as a non-numeric mcc/mnc.
                        mcc = Integer.parseInt(mccStr);
                        mnc = Integer.parseInt(mncStr);
                    } catch (Exception e) {
                        throw new InspectMapException("Invalid non-numeric mcc/mnc ["
                                + mccStr + "/" + mncStr + "] attribute.", "IMSIPrefixFiltering");
                    }
                    // Both codes must lie in 0 to MAX_PLMN_CODE; the mcc is checked first.
                    if (mcc < 0 || mcc > GtpInspectMap.MAX_PLMN_CODE) {
                        throw new InspectMapException("The mobile country code must be between 0 and "
                                + GtpInspectMap.MAX_PLMN_CODE, "mcc");
                    } else if (mnc < 0 || mnc > GtpInspectMap.MAX_PLMN_CODE) {
                        throw new InspectMapException("The mobile network code must be between 0 and "
                                + GtpInspectMap.MAX_PLMN_CODE, "mnc");
                    } else {
                        // Rebuilding the strings with String.valueOf drops leading zeros. For
                        // example, mcc "310" and mnc "026" are stored as "310" and "26".
                        addImsiPrefixFilter(new PlmnId(String.valueOf(mcc), String.valueOf(mnc)));
                    }
                } else {
                    // An element with only one of the two codes rejects the whole request.
                    throw new InspectMapException("Required both mnc and mcc attribute to process.", "IMSIPrefixFiltering");
                }
            }
        }
        //inspectClassMatchRules
        JsonNode inspectClassMatchRulesNode = obj.get("inspectClassMatchRules");
        // These rules are only checked here; nothing from them is stored on the map.
        if (inspectClassMatchRulesNode != null) {
            for (int index = 0; index < inspectClassMatchRulesNode.size(); index++) {
                JsonNode inspectClassMatchRule = inspectClassMatchRulesNode.get(index);
                JsonNode inspectKind = inspectClassMatchRule.get("kind");
                if (inspectKind != null) {
                    String inspectClassRules = inspectKind.asText().trim();
                    // kind is optional, but when present it must, after trimming, be exactly
                    // "object#InspectClassMatchRule".
                    if (inspectClassRules.isEmpty() || !inspectClassRules.equals("object#InspectClassMatchRule")) {
                        throw new InspectMapException("kind is Invalid in InspectClassMatchRules.", "inspectClassMatchRules");
                    }
                }

                JsonNode matchData = inspectClassMatchRule.get("matchData");
                JsonNode actionData = inspectClassMatchRule.get("actionData");
                // A rule missing matchData or actionData passes without further checks.
                if (matchData != null && actionData != null) {
                    JsonNode matchOrNot = matchData.get("matchOrNot");
                    JsonNode fieldName = matchData.get("fieldName");
                    JsonNode rateLimitValue = actionData.get("rateLimitValue");
                    JsonNode primaryAction = actionData.get("primaryAction");
                    if (matchOrNot != null) {
                        // matchOrNot must be a JSON boolean when it is present.
                        if (!matchOrNot.isBoolean()) {
                            throw new InspectMapException("Invalid input for matchOrNot", "matchOrNot");
                        }
                        if (matchOrNot.asBoolean() == false) {
                            // With matchOrNot false, a rate limit other than NO_RATE_LIMIT is
                            // rejected when fieldName starts with "message v". Otherwise a
                            // primaryAction of "NO_ACTION" is rejected.
                            if (!(rateLimitValue == null || rateLimitValue.asLong() == TypedAction.NO_RATE_LIMIT) && fieldName != null && (fieldName.asText().startsWith("message v"))) {
                                throw new InspectMapException("matchOrNot attribute cannot be false when rate limit is configured"
                                        , "matchOrNot");
                            } else if (primaryAction != null && primaryAction.asText().equals("NO_ACTION")) {
                                throw new InspectMapException("matchOrNot attribute is 'false', primaryAction attribute cannot be 'NO_ACTION'"
                                        , "primaryAction");
                            }
                        }
                        if (matchOrNot.asBoolean() == true) {
                            // With matchOrNot true, only the combination of rateLimitValue equal
                            // to NO_RATE_LIMIT and primaryAction "NO_ACTION" is rejected.
                            if (rateLimitValue != null && rateLimitValue.asLong() == TypedAction.NO_RATE_LIMIT) {
                                if (primaryAction != null && primaryAction.asText().equals("NO_ACTION")) {
                                    throw new InspectMapException("Rate limit value must be in range 1 to 4294967295.",
                                            "rateLimitValue");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean validateInspectMap(List<String> data, ErrorResponse json, String operation, String mapName) {
        // The superclass check runs first; the value returned comes from this method's own checks
        // below.
        super.validateInspectMap(data, json, operation, mapName);
        // On EDIT the policy name must equal mapName, so a map cannot be renamed.
        if ("EDIT".equals(operation)) {
            if (!mapName.equals(this.getPolicyName())) {
                json.addMessage("Error", "NAME-NOT-EDITABLE", "name", "name cannot be changed.");
                return false;
            }
        }
        // The timeouts are checked in a fixed order and the first failure returns false. Only that
        // timeout's messages reach json.
        if (getEndPointEnforceTimeout() != null && !getEndPointEnforceTimeout().validate(json, operation)) {
            return false;
        }
        if (getPdpContextEnforceTimeout() != null && !getPdpContextEnforceTimeout().validate(json, operation)) {
            return false;
        }
        if (getRequestEnforceTimeout() != null && !getRequestEnforceTimeout().validate(json, operation)) {
            return false;
        }
        if (getSignalingEnforceTimeout() != null && !getSignalingEnforceTimeout().validate(json, operation)) {
            return false;
        }
        if (getTunnelEnforceTimeout() != null && !getTunnelEnforceTimeout().validate(json, operation)) {
            return false;
        }
        if (getT3ResponseEnforceTimeout() != null && !getT3ResponseEnforceTimeout().validate(json, operation)) {
            return false;
        }
        TimeoutDuration timeoutDuration = getT3ResponseEnforceTimeout();
        // T3-response must not exceed the request timeout. With the defaults, 0:0:20 against 0:1:0
        // passes; t3 0:2:0 with request 0:1:0 fails, and the message gives 00:00:01 to the request
        // timeout as the allowed range.
        if (timeoutDuration != null && timeoutDuration.compareTo(requestEnforceTimeout) == 1) {
            json.addMessage("Error", "INVALID-TIMEOUT", "EnforceTimeoutT3Response",
                    "Timeout value must be between 00:00:01 and " + getRequestEnforceTimeout().toString());
            return false;
        }
        return true;
    }

}
