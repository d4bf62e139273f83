/*
 * Models one SIP inspect map policy: three on/off flags, five TypedAction rules, up to four trust
 * verification server addresses and a server port. applyAction writes the preset combination for
 * level 0, 1 or 2, and getDefaultAction, getStateTransitionLevel and getNonSipLevel read a
 * configuration back to one of those levels or -1. generateDeltaExtras compares this map with
 * another map, or with nothing, and appends command lines that would turn the other into this one.
 * readJson fills the map from a REST JSON body after checking each attribute, and
 * validateInspectMap checks the assembled rules against lists of allowed action codes. Three
 * shared preset instances are built when the class loads and are handed out by lookupPolicyMap,
 * and the mutators call setModified only when a value actually changes.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.RtpConformanceRule;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Fixes the order of the listed JSON properties on output; "tvsServerIP" and "tvsServerPortNo"
 * come from the annotated getters getTvsServerIp and getTvsServerPortNo rather than from fields.
 */
@JsonPropertyOrder({"kind", "selfLink", "name", "description"
        , "enableSipIM","permitNonSipTraffic"
        , "hideIpAddresses", "ensureHopsGreaterThan0"
        , "enableRtpConformance", "enforcePayloadType", "stateTransitionChecking"
        , "strictHeaderFieldValidation", "inspectNonSIP", "inspectSoftwareVersion"
        , "tvsServerIP", "tvsServerPortNo"})

/**
 * Model of a SIP inspect map policy
 *
 */
public class SipInspectMap extends RtpConformanceRule {
    /**
     * The actual name of the traffic class
     */
    public static final String SIP_NAME = "sip";
    /**
     * Default value of the enableSipIM property (On).
     */
    public static final boolean DEFAULT_ON_A = true;
    /**
     * Default value of the hideIpAddresses property (Off).
     */
    public static final boolean DEFAULT_OFF = false;
    /**
     * Default value of the permitNonSipTraffic property (On).
     */
    public static final boolean DEFAULT_ON_B = true;

    /**
     * To enable or disable SIP IM
     */
    @JsonProperty("enableSipIM")
    private boolean sipIMEnabled = DEFAULT_ON_A;

    /**
     * To replace SIP generated un-secured IP Addresses
     */
    @JsonProperty("hideIpAddresses")
    private boolean hideIpAddresses = DEFAULT_OFF;

    /**
     * To control whether or not to allow non-SIP traffic on SIP UDP port
     */
    @JsonProperty("permitNonSipTraffic")
    private boolean permitNonSipTraffic = DEFAULT_ON_B;

    /**
     * IP addresses of trust verification servers.  More than one
     * can be configured.
     */
    private IpAddress[] tvsServerIps = new IpAddress[4];

    /**
     * Port number for trust verification server.  If tvsServerIP is configured,
     * and this is 0, then the port number by default is 2445
     */
    private int tvsServerPort = 0;

    /**
     * Maximum number of TVS servers
     */
    final static int MAX_TVS_SERVERS = 4;

    /**
     * Maximum TVS port number. This is used for
     * REST API validation.
     * Used for validating REST API only
     */
    final static int MAX_TVS_PORT = 32768;
    
    /**
     * Minimum TVS port number. This is used for
     * REST API validation.
     * Used for validating REST API only
     */
    final static int MIN_TVS_PORT = 1026;
    
    /**
     * Software Version Inspect
     */
    @JsonProperty("inspectSoftwareVersion")
    private TypedAction softwareVersionInspect = new TypedAction(this);
    /**
     * Non SIP Inspect
     */
    @JsonProperty("inspectNonSIP")
    private TypedAction nonSipInspect = new TypedAction(this);
    /**
     * State transition checking
     */
    @JsonProperty("stateTransitionChecking")
    private TypedAction stateTransitionChecking = new TypedAction(this);
    /**
     * Ensure hops greater than 0
     */
    @JsonProperty("ensureHopsGreaterThan0")
    private TypedAction ensureHopsGreaterThan0 = new TypedAction(this);
    /**
     * Strict header field validation
     */
    @JsonProperty("strictHeaderFieldValidation")
    private TypedAction strictHeaderFieldValidation = new TypedAction(this);
    
    /**
     * Level two SipInspectMap instance
     */
    private static SipInspectMap levelTwo = new SipInspectMap(Integer.toString(2),2);
    
    /**
     * Level one SipInspectMap instance
     */
    private static SipInspectMap levelOne = new SipInspectMap(Integer.toString(1),1);
    /**
     * Level zero SipInspectMap instance
     */
    private static SipInspectMap levelZero = new SipInspectMap(Integer.toString(0),0);
    
    /**
     * Constructor
     * @param name A String name of the map
     */
    protected SipInspectMap(String name) {
        // Every SIP map passes SIP_NAME as the traffic class to the superclass, alongside its own
        // map name.
        super(SIP_NAME,name);
    }
    /**
     * Constructor
     * @param name A String name of the map
     * @param level An Integer level to apply
     */
    protected SipInspectMap(String name, int level) {
        // Chaining to the one-argument constructor runs super() and this class's field
        // initializers first, so the TypedAction fields exist before applyAction touches them.
        this(name);
        // This is how the static levelZero, levelOne and levelTwo presets get their settings when
        // the class is loaded.
        applyAction(level);
    }

    /**
     * That part of the compare operation defined by elements specific to this type
     * @param otherPile The map to compare against, or null
     * @param otherPile1 A Vector receiving the generated commands
     * @see RtpConformanceRule#generateDeltaExtras
     */
    @Override
    public void generateDeltaExtras(ConfigObject otherPile, Vector otherPile1) {
        // A null argument is allowed and means there is no earlier map; any non-SIP object is
        // rejected before the superclass writes anything into the command vector.
        if (otherPile != null && !(otherPile instanceof SipInspectMap)) throw new IllegalArgumentException();

        // The superclass's delta lines are appended first, so SIP-specific lines always follow
        // them in the vector.
        super.generateDeltaExtras(otherPile, otherPile1);
        SipInspectMap oural = (SipInspectMap) otherPile;
        // With no earlier map, the baseline values passed for the three flags are true, false and
        // true, the same as DEFAULT_ON_A, DEFAULT_OFF and DEFAULT_ON_B.
        addFlagDelta(otherPile1, oural == null?true:oural.sipIMEnabled, sipIMEnabled, "im");

        addFlagDelta(otherPile1, oural == null?false:oural.hideIpAddresses, hideIpAddresses, "ip-address-privacy");
        // The keyword for each flag here is the one used in the command lines: "im",
        // "ip-address-privacy" and "traffic-non-sip".
        addFlagDelta(otherPile1, oural == null?true:oural.permitNonSipTraffic,
                permitNonSipTraffic,"traffic-non-sip");
        // Each action's commands are generated only when there is no earlier map or the two
        // actions differ; null is passed as the earlier action when there is no earlier map.
        if (oural == null || !softwareVersionInspect.equals(oural.softwareVersionInspect)) softwareVersionInspect.generateDeltaCommands("software-version", oural != null?oural.softwareVersionInspect:null, otherPile1);
        if (oural == null || !nonSipInspect.equals(oural.nonSipInspect)) nonSipInspect.generateDeltaCommands("uri-non-sip", oural != null?oural.nonSipInspect:null, otherPile1);
        if (oural == null || !stateTransitionChecking.equals(oural.stateTransitionChecking)) stateTransitionChecking.generateDeltaCommands("state-checking", oural != null?oural.stateTransitionChecking:null, otherPile1);
        if (oural == null || !ensureHopsGreaterThan0.equals(oural.ensureHopsGreaterThan0)) ensureHopsGreaterThan0.generateDeltaCommands("max-forwards-validation", oural != null?oural.ensureHopsGreaterThan0:null, otherPile1);
        if (oural == null || !strictHeaderFieldValidation.equals(oural.strictHeaderFieldValidation)) strictHeaderFieldValidation.generateDeltaCommands("strict-header-validation", oural != null?oural.strictHeaderFieldValidation:null, otherPile1);

        // With no earlier map, every filled server slot is written in slot order and the port only
        // when it is non-zero, since 0 means no port was configured.
        if (oural == null) {
            for (int a1 = 0; a1 < MAX_TVS_SERVERS; a1 ++) {
                if (tvsServerIps[a1] != null) { appendLine(otherPile1,"trust-verification-server ip "+tvsServerIps[a1]);  }
            }
            if (tvsServerPort != 0) { appendLine(otherPile1,"trust-verification-server port "+tvsServerPort); }
        } else {
            // Servers are compared slot by slot, not as a set. For example, this map holding [A,
            // B] against an earlier [B, A] gives "no ... ip B", "... ip A" for slot 0 and then "no
            // ... ip A", "... ip B" for slot 1.
            for (int a1 = 0; a1 < MAX_TVS_SERVERS; a1 ++) {
                addServerDelta(tvsServerIps[a1], oural.tvsServerIps[a1],otherPile1);
            }
            // A port going back to 0 emits a "no" line carrying the old port number, and any other
            // change emits the new port.
            if (tvsServerPort != oural.tvsServerPort) {
                if (tvsServerPort == 0) appendLine(otherPile1,"no trust-verification-server port "+oural.tvsServerPort);
                else appendLine(otherPile1,"trust-verification-server port "+tvsServerPort);
            }
        }
    }

    /**
     * Applies the default settings of a given level to this map
     * @param level The appropriate default level, or -2 for the default level
     */
    @Override
    public void applyAction (int level) {
        
        // -2 resolves to getDefaultActionCode, which is 0, so -2 always yields the level 0
        // settings.
        if (level == -2) {
            level = getDefaultActionCode();
        }
        // These settings apply at every level. For example, level 0 gives permitNonSipTraffic
        // true, RTP conformance off and payload enforcement off; level 1 gives true, on, off;
        // level 2 gives false, on, on.
        setSipIMEnabled(true);
        setHideIpAddresses(false);
        setPermitNonSipTraffic(level != 2);
        setRtpConformanceEnabled(level != 0);
        setEnforcePayloadType(level == 2);
        // The hops rule gets the same drop-packet setting at every level, which is what
        // isHopsEnsured checks inside getDefaultAction.
        ensureHopsGreaterThan0.setDropPacket(false, true);

        // Level-specific settings for the other four rules, mirroring the combinations that
        // getStateTransitionLevel and getNonSipLevel test for.
        switch (level) {
            case 0:
                stateTransitionChecking.setNoAction();
                softwareVersionInspect.reset();
                nonSipInspect.reset();
                strictHeaderFieldValidation.setNoAction();
                break;
            case 1:
                stateTransitionChecking.setDropPacket(false, true);

                softwareVersionInspect.reset();
                nonSipInspect.reset();
                strictHeaderFieldValidation.setNoAction();
                break;
            case 2:
                stateTransitionChecking.setDropConnection(false, true);
                softwareVersionInspect.setMask(true, true);
                nonSipInspect.setMask(true, true);
                strictHeaderFieldValidation.setDropPacket(false, true);
                break;
            // Any other level, such as 3, still gets the common settings above (permit true, RTP
            // on, enforcement off) but leaves these four rules as they were.
            default:
                break;
        }
    }

    /**
     * Returns the level 0, 1 or 2 that the current configuration
     * corresponds to, or -1 if the configuration is not a default.
     *
     * @return the matching level or -1
     */
    @Override
    public int getDefaultAction() {
        // standard collects the flag conditions shared by levels 0 and 1; level 2 repeats them
        // except that permitNonSipTraffic must be false, matching applyAction.
        boolean standard = sipIMEnabled && !hideIpAddresses &&
                permitNonSipTraffic && isHopsEnsured();
        // Level 0 requires RTP conformance off; isEnforcePayloadType is not tested in this branch.
        if (standard && !isRtpConformanceEnabled() && getStateTransitionLevel() == 0 && getNonSipLevel() == 0) {
            return 0;
        } else if (standard && isRtpConformanceEnabled() && !isEnforcePayloadType() && getStateTransitionLevel() == 1 && getNonSipLevel() == 0) {
            return 1;
        } else if (sipIMEnabled && !hideIpAddresses && !permitNonSipTraffic && isHopsEnsured() &&
                isRtpConformanceEnabled() && isEnforcePayloadType() && getStateTransitionLevel() == 2 &&
                getNonSipLevel() == 2) {
            return 2;
        } else {
            // Any other mix, for example hideIpAddresses set to true or a sublevel of -1, is not a
            // preset and gives -1.
            return -1;
        }
    }

    /**
     * @return Returns a list of ip addresses for trust verification servers.
     */
    @JsonProperty("tvsServerIP")
    public List<String> getTvsServerIp() {
        // Only filled slots are converted, in slot order, so gaps are closed up: slots [A, null,
        // B, null] give a two-element list [A, B]. No servers gives an empty list, not null.
        Vector data = new Vector();
        for(int i=0; i < tvsServerIps.length; i++)
        {
            if(tvsServerIps[i] != null)
            {
                data.add(tvsServerIps[i].toString());
            }
        }
        return data;
    }

    /**
     * This is the nonSIPLevel used for REST
     * @return Returns two, zero, or -1.
     */
    public int getNonSipLevel() {
        // Level 0 means neither rule masks; level 2 means both mask and log. A mixed state, such
        // as only nonSipInspect masking, gives -1.
        if (!nonSipInspect.isMask() && !softwareVersionInspect.isMask()) {
            return 0;
        } else if (nonSipInspect.isMask() && nonSipInspect.isLog() &&
                softwareVersionInspect.isMask() && softwareVersionInspect.isLog()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Returns an integer state of 0, 1, or 2 depending on the
     * what the settings would mean relative to level 0, 1, and 2,
     * or -1 if the settings don't correspond to any level.  This
     * is the stateTransition level  used for REST.
     *
     * @return Returns a level.
     */
    public int getStateTransitionLevel() {
        // Level 0 is no action on both rules; level 1 is drop packet with log on state checking
        // while strict validation takes no action; level 2 is drop connection with log plus strict
        // validation at drop packet with log.
        if (stateTransitionChecking.isNoAction() &&
                strictHeaderFieldValidation.isNoAction()) {
            return 0;
        } else if (stateTransitionChecking.isDropPacket() &&
                stateTransitionChecking.isLog() &&
                strictHeaderFieldValidation.isNoAction()) {
            return 1;
        } else if (stateTransitionChecking.isDropConnection() &&
                stateTransitionChecking.isLog() &&
                strictHeaderFieldValidation.isDropPacket() &&
                strictHeaderFieldValidation.isLog()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Returns true if ensureHopsGreaterThan0 rule is to drop packet,
     * else returns false.
     *
     * @return Returns a boolean
     */
    public boolean isHopsEnsured() {
        // True when the hops rule's action is drop packet, the setting applyAction gives it at
        // every level.
        return ensureHopsGreaterThan0.isDropPacket() &&
                ensureHopsGreaterThan0.isDropPacket();
    }

    /**
     * Return an inspect policy map instance for a given level
     * @param level The level to retrieve, or -2 for the default level.
     * @return InspectPolicyMap An instance of the Inspect Map
     */
    public static InspectPolicyMap lookupPolicyMap(int level) {
        // -2 maps to the default level 0, as in applyAction.
        if (level == -2) {
            level = getDefaultActionCode();
        }
        // The shared static instance itself is returned, not a copy, so any change made through
        // the result is seen by every later lookup of that level.
        switch (level)  {
            case 0: return levelZero;
            case 1: return levelOne;
            case 2: return levelTwo;
            default:
                // Any level other than 0, 1, 2 or -2, for example -1 from getDefaultAction,
                // throws.
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Returns the code for the default level used for the REST API
     *
     * @return Returns the default level
     */
    public static int getDefaultActionCode() {
        // Fixed at 0; applyAction and lookupPolicyMap use it to resolve the -2 level.
        return 0;
    }

    /**
     * @return Returns true if the given object is an equal SIP inspect map
     * @see RtpConformanceRule#equals(Object)
     */
    @Override
    public boolean equals(Object theBigL) {

        // Null and non-SIP objects are never equal to this map.
        if ((theBigL == null) || (!(theBigL instanceof SipInspectMap))) return false;

        SipInspectMap rhs = (SipInspectMap) theBigL;
        
        // Server slots must match index by index through sameServer, so the same addresses held in
        // a different order make the maps unequal.
        boolean eql = true;
        for (int a1 = 0; a1 < MAX_TVS_SERVERS; a1 ++) {
            if (!sameServer(tvsServerIps[a1], rhs.tvsServerIps[a1])) {
                eql = false;
                break;
            }
        }

        // The server result eql is combined with the superclass comparison, the three flags, the
        // five actions and the port.
        return super.equals(rhs)
                && sipIMEnabled == rhs.sipIMEnabled
                && hideIpAddresses == rhs.hideIpAddresses
                && permitNonSipTraffic == rhs.permitNonSipTraffic
                && softwareVersionInspect.equals(rhs.softwareVersionInspect)
                && nonSipInspect.equals(rhs.nonSipInspect)
                && stateTransitionChecking.equals(rhs.stateTransitionChecking)
                && ensureHopsGreaterThan0.equals(rhs.ensureHopsGreaterThan0)
                && strictHeaderFieldValidation.equals(rhs.strictHeaderFieldValidation)
                && eql
                && tvsServerPort == rhs.tvsServerPort;
    }
    /**
     * Returns a copy of this object.
     * @return Object the cloned object
     * @see RtpConformanceRule#clone
     */
    @Override
    public Object clone() {
        // Each action is cloned and given the copy as its owner, so the copy's actions are not the
        // objects held by this map and are not owned by it.
        SipInspectMap retVal = (SipInspectMap) super.clone();
        retVal.softwareVersionInspect = (TypedAction) softwareVersionInspect.clone();
        retVal.softwareVersionInspect.setOwner(retVal);
        retVal.nonSipInspect = (TypedAction) nonSipInspect.clone();
        retVal.nonSipInspect.setOwner(retVal);
        retVal.stateTransitionChecking = (TypedAction) stateTransitionChecking.clone();
        retVal.stateTransitionChecking.setOwner(retVal);
        retVal.ensureHopsGreaterThan0 = (TypedAction) ensureHopsGreaterThan0.clone();
        retVal.ensureHopsGreaterThan0.setOwner(retVal);
        retVal.strictHeaderFieldValidation = (TypedAction) strictHeaderFieldValidation.clone();
        retVal.strictHeaderFieldValidation.setOwner(retVal);
        // A fresh array is built so the copy and this map do not share slots; filled slots hold
        // cloned addresses and empty slots stay null.
        retVal.tvsServerIps = new IpAddress[MAX_TVS_SERVERS];
        for (int a1 = 0; a1 < MAX_TVS_SERVERS; a1 ++) {
            if (tvsServerIps[a1] != null) retVal.tvsServerIps[a1] = tvsServerIps[a1].clone();
            else retVal.tvsServerIps[a1] = null;
        }

        // Copied explicitly after the arrays and actions, alongside the other per-instance state
        // this method resets.
        retVal.tvsServerPort = tvsServerPort;

        return retVal;
    }

    /**
     * Accessor
     * @return Property
     */
    public boolean getSipIMEnabled() {
        return sipIMEnabled;
    }

    /**
     * Accessor
     * @return Property
     */
    public boolean getHideIpAddresses() {
        return hideIpAddresses;
    }
    /**
     * Accessor
     * @return Property
     */
    public boolean getPermitNonSipTraffic() {
        return permitNonSipTraffic;
    }

    /**
     * Accessor
     * @return Property
     */
    public TypedAction getStrictHeaderFieldValidation() {
        return strictHeaderFieldValidation;
    }

    /**
     * Accessor
     * @return Property
     */
    public TypedAction getStateTransitionChecking() {
        return stateTransitionChecking;
    }

    /**
     * Accessor
     * @return Property
     */
    public TypedAction getSoftwareVersionInspect() {
        return softwareVersionInspect;
    }

    /**
     * Accessor
     * @return Property
     */
    public TypedAction getNonSipInspect() {
        return nonSipInspect;
    }

    /**
     * Accessor
     * @return Property
     */
    public TypedAction getEnsureHopsGreaterThan0() {
        return ensureHopsGreaterThan0;
    }

    /**
     * Mutator
     * @param b A boolean value
     */
    public void setSipIMEnabled(boolean b) {
        // setModified runs only on a real change, so setting the current value again leaves the
        // map's modified state as it is.
        if (sipIMEnabled != b) {
            sipIMEnabled = b;
            setModified();
        }
    }

    /**
     * Mutator
     * @param b A boolean value
     */
    public void setPermitNonSipTraffic(boolean b) {
        // Same change-only rule as setSipIMEnabled.
        if (permitNonSipTraffic != b) {
            permitNonSipTraffic = b;
            setModified();
        }
    }

    /**
     * Mutator
     * @param b A boolean value
     */
    public void setHideIpAddresses(boolean b) {
        // Same change-only rule as setSipIMEnabled.
        if (hideIpAddresses != b) {
            hideIpAddresses = b;
            setModified();
        }
    }

    /**
     * Mutator
     * @param ta An instance of TypedAction class
     */
    public void setStrictHeaderFieldValidation(TypedAction ta) {
        // The given object is stored itself, not copied, and this map is made its owner; if
        // bothEqual reports no difference, the old action object is kept.
        if (!bothEqual(strictHeaderFieldValidation, ta)) {
            strictHeaderFieldValidation = ta;
            strictHeaderFieldValidation.setOwner(this);
            setModified();
        }
    }

    /**
     * Mutator
     * @param ta An instance of TypedAction class
     */
    public void setStateTransitionChecking(TypedAction ta) {
        // Same store-and-own rule as setStrictHeaderFieldValidation.
        if (!bothEqual(stateTransitionChecking, ta)) {
            stateTransitionChecking = ta;
            stateTransitionChecking.setOwner(this);
            setModified();
        }
    }
    /**
     * Mutator
     * @param ta An instance of TypedAction class
     */
    public void setSoftwareVersionInspect(TypedAction ta) {
        // Same store-and-own rule as setStrictHeaderFieldValidation.
        if (!bothEqual(softwareVersionInspect, ta)) {
            softwareVersionInspect = ta;
            softwareVersionInspect.setOwner(this);
            setModified();
        }
    }

    /**
     * Mutator
     * @param ta An instance of TypedAction class
     */
    public void setNonSipInspect(TypedAction ta) {
        // Same store-and-own rule as setStrictHeaderFieldValidation.
        if (!bothEqual(nonSipInspect, ta)) {
            nonSipInspect = ta;
            nonSipInspect.setOwner(this);
            setModified();
        }
    }

    /**
     * Mutator
     * @param ta An instance of TypedAction class
     */
    public void setEnsureHopsGreaterThan0(TypedAction ta) {
        // Same store-and-own rule as setStrictHeaderFieldValidation.
        if (!bothEqual(ensureHopsGreaterThan0, ta)) {
            ensureHopsGreaterThan0 = ta;
            ensureHopsGreaterThan0.setOwner(this);
            setModified();
        }
    }


    /**
     * Accessor
     * @return Server port number
     */
    public int getTvsServerPort() {
        return tvsServerPort;
    }

    // REST view of the port, wrapped in an IntRangeValue.
    @JsonProperty("tvsServerPortNo")
    public IntRangeValue getTvsServerPortNo() {
        IntRangeValue res = new IntRangeValue("");
        // A stored port of 0 is reported as 2445 when the first server slot is filled. For
        // example, port 0 with slot 0 set gives 2445, port 0 with no servers gives 0, and port
        // 3000 gives 3000.
        res.setValue(new Integer( getTvsServerPort() == 0 && getTvsServerIps()[0] != null ? 2445 : getTvsServerPort() ));
        return res;
    }

    /**
     * Mutator
     * @param p Server port number
     */
    public void setTvsServerPort(int p) {
        // Same change-only rule as the flag mutators; 0 is stored as "no port".
        if (tvsServerPort != p) {
            tvsServerPort = p;
            setModified();
        }
    }

    /**
     * Returns list of TVS server IP addresses
     * @return List
     */
    public IpAddress[] getTvsServerIps() {
        // The internal array itself is returned, so writing into it changes this map without
        // calling setModified.
        return tvsServerIps;
    }

    /**
     * Mutator
     * @param servers List
     * @throws ArrayIndexOutOfBoundsException
     */
    public void setTvsServerIps(IpAddress[] servers) {
        // The argument must have at least MAX_TVS_SERVERS entries or indexing fails. A null entry
        // clears its slot, and setModified may run once per changed slot.
        for (int a1 = 0; a1 < MAX_TVS_SERVERS; a1 ++) {
            if (!sameServer(tvsServerIps[a1], servers[a1])) {
                tvsServerIps[a1] = servers[a1];
                setModified();
            }
        }
    }

    /**
     * Returns if two IP addresses are same
     * @param one Ipaddress
     * @param other Ipaddress
     * @return boolean A value of true or false
     */
    private boolean sameServer(IpAddress one, IpAddress other) {
        // Two empty slots count as the same, an empty and a filled slot differ, and two addresses
        // are compared with sameAddress rather than equals.
        if (one == null && other == null) return true;
        if (one == null || other == null) return false;
        return one.sameAddress(other);
    }

    /**
     * Appends the commands that turn the other server address into this one
     * @param one A Ipaddress class
     * @param other A Ipaddress class
     * @param otherPile A Vector receiving the commands
     */
    private void addServerDelta(IpAddress one, IpAddress other, Vector otherPile) {
        // Slot newly filled: add only. Slot emptied: remove the old address. Slot changed from A
        // to B: "no ... ip A" followed by "... ip B", so the removal always comes first.
        if (!sameServer(one,other)) {
            if (other == null) appendLine(otherPile, "trust-verification-server ip "+one);
            else if (one == null) {
                appendLine(otherPile, "no trust-verification-server ip "+other);
            } else {
                appendLine(otherPile, "no trust-verification-server ip "+other);
                appendLine(otherPile,"trust-verification-server ip "+one);
            }
        }
    }

    /**
     * @return ObjectType The kind of this object
     * @see RtpConformanceRule#getKind
     */
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_SIP;
    }

    /**
     * @throws InspectMapException as appropriate
     */
    @Override
    public void readJson(JsonNode theNode) throws InspectMapException {

        // The superclass reads its part first. Each attribute below is optional, and one that is
        // absent leaves the current value as it is.
        super.readJson(theNode);

        JsonNode node = theNode.get("enableSipIM");
        if (node != null) {
            // Only JSON booleans are accepted; a string such as "true" is rejected with the
            // attribute name as the error field.
            if (!node.isBoolean()) {
                throw new InspectMapException("Invalid enableSipIM attribute '"+node.asText()+"'.", "enableSipIM");
            }
            // Assigned directly, not through the mutator, so reading these flags does not call
            // setModified.
            sipIMEnabled = node.asBoolean();
        }

        node = theNode.get("permitNonSipTraffic");
        if (node != null) {
            if (!node.isBoolean()) {
                throw new InspectMapException("Invalid permitNonSipTraffic attribute '"+node.asText()+"'.", "permitNonSipTraffic");
            }
            permitNonSipTraffic = node.asBoolean();
        }

        node = theNode.get("hideIpAddresses");
        if (node != null) {
            if (!node.isBoolean()) {
                throw new InspectMapException("Invalid hideIpAddresses attribute '"+node.asText()+"'.", "hideIpAddresses");
            }
            hideIpAddresses = node.asBoolean();
        }

        node = theNode.get("ensureHopsGreaterThan0");
        if (node != null) {
            // Drop-style rules are checked by validateDropAction before TypedAction.fromJson
            // builds the replacement owned by this map.
            validateDropAction(node, "ensureHopsGreaterThan0");
            ensureHopsGreaterThan0 = TypedAction.fromJson(node, this);
        }

        node = theNode.get("stateTransitionChecking");
        if (node != null) {
            validateDropAction(node, "stateTransitionChecking");
            stateTransitionChecking = TypedAction.fromJson(node, this);
        }

        node = theNode.get("strictHeaderFieldValidation");
        if (node != null) {
            validateDropAction(node, "strictHeaderFieldValidation");
            strictHeaderFieldValidation = TypedAction.fromJson(node, this);
        }

        node = theNode.get("inspectNonSIP");
        if (node != null) {
            // The two inspect rules only take NO_ACTION or LOG with MASK/LOG secondaries, so they
            // use validateNoActionRule instead.
            validateNoActionRule(node, "inspectNonSIP");
            nonSipInspect = TypedAction.fromJson(node, this);
        }

        node = theNode.get("inspectSoftwareVersion");
        if (node != null) {
            validateNoActionRule(node, "inspectSoftwareVersion");
            softwareVersionInspect = TypedAction.fromJson(node, this);
        }

        // Array elements are joined with commas and then split again. A non-array value or an
        // empty array gives empty text and leaves the servers unchanged; ["A","B"] gives "A,B,",
        // and split drops the trailing empty piece, leaving two entries.
        node = theNode.get("tvsServerIP");
        if (node != null) {
            String txt = "";
            StringBuffer tsbuffer = new StringBuffer();                                             
            if (node.isArray()) {                                                                    
                for (JsonNode jn : node) {                                                             
                    tsbuffer.append(jn.asText()+",");                                                        
                }                                                                                       
            }                                                                                                                                                                                   
            txt = tsbuffer.toString();                                                     
            if (!txt.isEmpty()) {                                                                                                     
                String[] serverIps = txt.split(",");
                // Count and format are checked before the array is filled, so the loop below
                // cannot index past MAX_TVS_SERVERS.
                validateServerIps(serverIps);
                IpAddress[] newServerIps = new IpAddress[MAX_TVS_SERVERS];
                for (int a1 = 0; a1 < serverIps.length; a1 ++) {
                    newServerIps[a1] = new IpAddress(serverIps[a1]);
                }
                // Slots beyond the new count are null, so the update clears them. For example,
                // three old servers replaced by one leaves slots 1 and 2 empty.
                setTvsServerIps(newServerIps);

            }
        }

        node = theNode.get("tvsServerPortNo");
        if (node != null) {
            // Fractional numbers are rejected before asInt would truncate them.
            if (node.isFloatingPointNumber()) throw new InspectMapException("tvsServerPortNo value '"+
                                                                           node.asText()+"' is invalid", "tvsServerPortNo");
            int tvsPortNumber = node.asInt();
            // 0 is allowed and means "leave the port as it is", since only a non-zero value is
            // stored below; any other value must lie in 1026 to 32768 inclusive.
            if (tvsPortNumber != 0 && (tvsPortNumber < MIN_TVS_PORT || tvsPortNumber > MAX_TVS_PORT))
                throw new InspectMapException("tvsServerPortNo value must be between "+MIN_TVS_PORT+" and "+MAX_TVS_PORT+".",
                                              "tvsServerPortNo");
            // This runs after tvsServerIP has been read, so a server given in the same request
            // satisfies the rule that slot 0 must be filled.
            if (tvsPortNumber != 0 && getTvsServerIps()[0] == null)
            throw new InspectMapException("To Specify "+"tvsServerPortNo 'tvsServerIP' is required.",
                                          "tvsServerPortNo");
            if (tvsPortNumber != 0) setTvsServerPort(tvsPortNumber);
        }

        // This loop only checks kind strings of each class match rule and its actionData and
        // matchData parts; it stores nothing, and a missing kind field is accepted.
        node = theNode.get("inspectClassMatchRules");
        if (node != null) {
            JsonNode jn = null;
            String kind = "";
            for(int i = 0; i<node.size(); i++) { 
                JsonNode item = node.get(i);
                JsonNode actionData = item.get("actionData");
                JsonNode matchData = item.get("matchData");
                jn = item.get("kind");
                if (jn!= null){
                    kind = jn.asText().trim().toString();
                    // Kinds are trimmed before comparison, so surrounding spaces are accepted; the
                    // comparison itself is case-sensitive.
                    if (kind.isEmpty() || (!kind.equals("object#InspectClassMatchRule"))) {
                        throw new InspectMapException("Invalid kind:"+jn.asText()+" in InspectClassMatchRules.", "inspectClassMatchRules");
                    }
                }
                jn = null;
                if(actionData!= null)
                      jn = actionData.get("kind");
                if (jn!= null){   
                     kind = jn.asText(); 
                     if(kind.isEmpty() ||  (!kind.trim().toString().equals("TypedAction"))) {
                        throw new InspectMapException("Invalid kind:"+jn.asText()+" in actionData","actionData");
                     }
                }
                if(matchData!= null) {
                    JsonNode reNode = matchData.get("regularExpression");
                    jn = null;
                    if(reNode!= null) {
                        jn = reNode.get("kind");
                        if(jn != null) {
                            kind = jn.asText().trim().toString();
                            if(kind.isEmpty() || (!"objectRef#RegularExpression".equals(kind)))
                            throw new InspectMapException("Invalid kind:"+jn.asText()+" in regularExpression.","regularExpression");
                        }
                    }
                    JsonNode recNode = matchData.get("regularExpressionClass");
                    jn = null;
                    if(recNode!= null) {
                        jn = recNode.get("kind");
                        if(jn != null) {
                            kind = jn.asText().trim().toString();
                            if(kind.isEmpty() || (!"objectRef#RegularExpressionClass".equals(kind)))
                            throw new InspectMapException("Invalid kind:"+jn.asText()+" in regularExpressionClass.","regularExpressionClass"); 
                        }
                    }
                }
            } 
        }
    }

    /**
     * @throws InspectMapException in case of errors
     */
    public void validateDropAction (JsonNode theNode, String typeAction) throws InspectMapException {
        // kind is optional, but if present it must be "TypedAction" after trimming.
        JsonNode jn = theNode.get("kind");
        if(jn != null){
            if( (jn.asText().isEmpty()) || (!jn.asText().trim().toString().equals("TypedAction"))) {
                throw new InspectMapException("Invalid kind:"+jn.asText()+" in "+typeAction,"actionData");
            }

        }
        JsonNode primaryAction = theNode.get("primaryAction");
        JsonNode secondaryActions = theNode.get("secondaryActions");
        // primaryAction is required and must not be empty text.
        if (primaryAction == null) throw new InspectMapException("primaryAction attribute is required in '"+typeAction+"'", "primaryAction");
        String ps = primaryAction.asText();
        if (ps.isEmpty())  throw new InspectMapException("primaryAction cannot be empty in '"+typeAction+"'", "primaryAction");
        // A primaryAction outside DROP_CONNECTION, DROP_PACKET, RESET and LOG causes an error here
        // only when secondaryActions has entries.
        if (!isValidPrimaryAction(ps))
        {
            if(secondaryActions != null && secondaryActions.size() > 0)
                throw new InspectMapException("primaryAction attribute must be one of the following "+"'DROP_CONNECTION, DROP_PACKET, RESET, LOG' in '"+typeAction+"'", "primaryAction");
        }

        String secondaryActions_a = new String();
        if (secondaryActions != null)
        {
            for(JsonNode p: secondaryActions)
            {
                 // Every secondary must be "" or LOG, ignoring case; after the loop
                 // secondaryActions_a holds the last entry.
                 secondaryActions_a = p.asText();
                 if (!isValidSecondaryAction(secondaryActions_a))  throw new InspectMapException("Invalid secondaryActions attribute '"+secondaryActions_a+"'"+" in "+typeAction, "secondaryActions");
            }
            // When primaryAction is exactly "LOG" (case-sensitive here) and the last secondary is
            // non-empty, it is rejected: primary LOG with ["LOG"] throws, while [""] passes.
            if(ps.equals("LOG") && (secondaryActions_a != null) && (!secondaryActions_a.isEmpty()))
                    throw new InspectMapException("If primaryAction attribute is '"+ps+"' secondaryActions must be empty in "+typeAction, "secondaryActions");
        }
    }

    /**
     * Returns true if the primary action is valid else returns false      
     */
    public boolean isValidPrimaryAction(String ps)
    {
        // Case-insensitive match against the four drop-style names.
        if(ps.equalsIgnoreCase("DROP_CONNECTION") || ps.equalsIgnoreCase("DROP_PACKET") || ps.equalsIgnoreCase("LOG") || ps.equalsIgnoreCase("RESET"))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the secondary action is valid else returns false
     */
    public boolean isValidSecondaryAction(String secondaryActions_a)
    {
        // An empty string also counts as a valid secondary.
        if(secondaryActions_a.equals("") || secondaryActions_a.equalsIgnoreCase("LOG"))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the secondary action is masking or log else returns false
     */
    public boolean isValidLogOrMask(String secondaryActions_a) 
    {
        // Allowed secondaries for the two inspect rules; case is ignored.
        if(secondaryActions_a.equalsIgnoreCase("LOG") || secondaryActions_a.equalsIgnoreCase("MASK"))
            return true;
        else
            return false;
    }

    /**
     * @throws InspectMapException as appropriate
     */
    public void validateNoActionRule (JsonNode theNode, String typeAction) throws InspectMapException {
        // kind is optional, but if present it must be "TypedAction" after trimming.
        JsonNode jn = theNode.get("kind");
        if(jn != null){ 
            if( (jn.asText().isEmpty()) || (!jn.asText().trim().toString().equals("TypedAction"))) {
                throw new InspectMapException("Invalid kind:"+jn.asText()+" in "+typeAction,"actionData");
            }
        }
        JsonNode primaryAction = theNode.get("primaryAction");
        JsonNode secondaryActions = theNode.get("secondaryActions");
        // primaryAction is optional here; when given it must be NO_ACTION or LOG, ignoring case.
        if(primaryAction != null) {
            String ps = primaryAction.asText();
            if (ps.isEmpty() || (!(ps.equalsIgnoreCase("NO_ACTION") || ps.equalsIgnoreCase("LOG"))))  throw new InspectMapException("primaryAction attribute must be one of the following "+"'NO_ACTION','LOG' in '"+typeAction+"'", "primaryAction");
            // LOG as the primary allows no secondaries at all.
            if(ps.equalsIgnoreCase("LOG") && (secondaryActions != null) && (secondaryActions.size() > 0))
                    throw new InspectMapException("If primaryAction attribute is '"+ps+"' secondaryActions must be empty in "+typeAction, "secondaryActions");
            // NO_ACTION with exactly one secondary equal to LOG is rejected; ["MASK"] or
            // ["MASK","LOG"] pass this check.
            if(ps.equalsIgnoreCase("NO_ACTION") && (secondaryActions != null) && (secondaryActions.size() == 1) && (secondaryActions.get(0).asText().equalsIgnoreCase("LOG")) )
                    throw new InspectMapException("If primaryAction attribute is '"+ps+"' secondaryActions should not be 'LOG' in "+typeAction, "secondaryActions");
        }
        if (secondaryActions != null)
        {
            // At most two secondaries are allowed, each MASK or LOG.
            if(secondaryActions.size() > 2)  throw new InspectMapException("Invalid secondaryActions in '"+typeAction+"'", "secondaryActions");
            String secondaryValue = new String();
            for(int i = 0; i<secondaryActions.size(); i++)
            {
                secondaryValue = secondaryActions.get(i).asText();
                if(!isValidLogOrMask(secondaryValue) ) throw new InspectMapException("Invalid secondaryActions attribute value '"+secondaryValue+"' in "+typeAction, "secondaryActions");
                // With two entries, the first and second are compared ignoring case and spaces, so
                // ["LOG","log"] is rejected while ["MASK","LOG"] passes.
                if((secondaryActions.size() > 1) && (i < 1) && (secondaryActions.get(i).asText().trim().toString().equalsIgnoreCase(secondaryActions.get(i+1).asText().trim().toString())))
                    throw new InspectMapException("Invalid secondaryActions["+secondaryActions.get(i).asText()+","+secondaryActions.get(i+1).asText().trim()+"]"+" in '"+typeAction+"'", "secondaryActions");
            }
        }
    }

    /**
     * @throws InspectMapException as appropriate
     */
    public void validateServerIps(String[] serverIps) throws InspectMapException {
        // The count is checked before any address, so five entries fail on count even if all are
        // valid; each address is trimmed before isValidAddress checks it.
        if(serverIps.length > MAX_TVS_SERVERS) throw new InspectMapException("Can not configure more than "+
                                 MAX_TVS_SERVERS+" server IpAddresses in tvsServerIP" , "tvsServerIPs");
        for (String addr : serverIps) {
            if (!IpAddress.isValidAddress(addr.trim())) {
                throw new InspectMapException("The IpAddress "+addr+" is not valid." , "tvsServerIPs");
            }
        }
    }

    /**
     * @return boolean A value of true or false
     * @see RtpConformanceRule#validateInspectMap
     */
    @Override
    public boolean validateInspectMap(List<String> eventsList,
                                      ErrorResponse errorResp, String operation, String newName) {
        // On EDIT, a changed name fails at once and returns false, before any other check runs or
        // adds errors.
        if (("EDIT".equals(operation)) && (!newName.equals(getPolicyName()))) {
                errorResp.addErrorEntry("Error", "NAME-NOT-EDITABLE",
                                        "name", "name cannot be changed.");
            return false;
        }
        // The superclass's return value is not used; this method's result comes from
        // errorResp.isValid at the end.
        super.validateInspectMap(eventsList, errorResp, operation, getPolicyName());

        // The five drop-style codes are allowed for the three drop-style rules and for class match
        // rules.
        List<Integer> lonesomeActionList = new ArrayList<Integer>();
        lonesomeActionList.add(TypedAction.NO_ACTION);                                           
        lonesomeActionList.add(TypedAction.DROP_PACKET);                                         
        lonesomeActionList.add(TypedAction.DROP_CONNECTION);    
        lonesomeActionList.add(TypedAction.RESET);                                                 
        lonesomeActionList.add(TypedAction.LOG);

        ensureHopsGreaterThan0.validate(lonesomeActionList, true, false, false,
                                        false, false, errorResp, "ensureHopsGreaterThan0");

        stateTransitionChecking.validate(lonesomeActionList, true, false, false,
                                         false, false, errorResp, "stateTransitionChecking");

        strictHeaderFieldValidation.validate(lonesomeActionList, true, false, false,
                                             false, false, errorResp, "strictHeaderFieldValidation");

        // The two inspect rules allow only NO_ACTION and LOG, and these calls differ from the
        // drop-style ones in their third flag.
        List<Integer> maskLogList = new ArrayList<Integer>();
        maskLogList.add(TypedAction.NO_ACTION);
        maskLogList.add(TypedAction.LOG);

        nonSipInspect.validate(maskLogList, true, false, true,
                               false, false, errorResp, "inspectNonSIP");

        softwareVersionInspect.validate(maskLogList, true, false, true,
                                        false, false, errorResp, "inspectSoftwareVersion");

        // Each class match rule that has a match checks its action against the drop-style list;
        // rules without a match are skipped.
        Enumeration eee = getClassMatchList().elements();
        while (eee.hasMoreElements()) {
            ClassMatchRule cmr = (ClassMatchRule) eee.nextElement();
            InspectMatch im = cmr.getMatch();
            TypedAction ta = cmr.getActionData();
            if (im != null) {
                im.addActionData(lonesomeActionList, ta, errorResp);
            }
        }

        // Errors reported through errorResp by any step above make this false.
        return errorResp.isValid();
    }

}
