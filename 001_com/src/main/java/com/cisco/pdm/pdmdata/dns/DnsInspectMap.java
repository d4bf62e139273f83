/*
 * Holds the DNS inspection settings of one policy map: message length limits for all, server and
 * client traffic, on/off protocol flags, and two typed actions for TSIG and ID-mismatch handling
 * with a mismatch count and duration. applyAction builds preset levels 0–2, lookupPolicyMap shares
 * them as static instances, and getDefaultAction recognizes which level the current state matches.
 * Setters call setModified only when a value really changes. generateDeltaExtras compares against
 * a base map, or against field defaults when there is none, and writes command lines. readJson
 * fills fields from JSON, and validateInspectMap checks ranges before deferring to the superclass.
 */
package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Vector;

/**
 * Represents an object of inspect map for dns.
 */
public class DnsInspectMap extends InspectPolicyMap {
    /**
     * Protocol name that both constructors pass to the superclass and that the DNS match classes
     * also use.
     */
    public static final String PROTOCOL_NAME = "dns";

    /**
     * Upper bound for all three message length limits in validateInspectMap. DEFAULT_MAX_LENGTH
     * (512) is the lower bound and is also the length that every preset level sets.
     */
    public static final int MAX_LENGTH_LIMIT = 65535;
    public static final int DEFAULT_MAX_LENGTH = 512;
    /**
     * Marks a length as not configured. Unset lengths skip the range checks and produce either no
     * line or a "no ..." line in the delta.
     */
    public static final int UNSET_VALUE = -1;

    /** When default-inspection action is set, dnsMaxlength has to be 512. */
    @JsonProperty("dnsMaxlength")
    private int dnsMaxLength = UNSET_VALUE;

    /**
     * Server-side length limit, read together with serverAutoFlag, so the server setting can be a
     * number, "auto", both or neither.
     */
    @JsonProperty("serverMaxLength")
    private int serverMaxLength = UNSET_VALUE;

    @JsonProperty("serverAutoFlag")
    private boolean serverAutoFlag = false;

    @JsonProperty("clientMaxLength")
    private int clientMaxLength = UNSET_VALUE;

    @JsonProperty("clientAutoFlag")
    private boolean clientAutoFlag = false;

    public static final int MIN_LENGTH_LIMIT = 0;
    public static final int MAX_PORT_VALUE = 65535;
    /**
     * Bounds for mismatchRateCount and mismatchDuration. validateInspectMap enforces them only
     * while an id-mismatch action is set. The count's upper bound, 4294967295, is past
     * Integer.MAX_VALUE and so needs a long.
     */
    public static final int MIN_MISMATCH_COUNT = 1;
    public static final long MAX_MISMATCH_COUNT = 4294967295L;
    public static final int MIN_MISMATCH_DURATION = 1;
    public static final long MAX_MISMATCH_DURATION = 31536000L;

    /**
     * Levels 1 and 2 set these values, and generateDeltaExtras leaves them out of the command. A
     * count of 30 with a duration of 3 yields a bare "id-mismatch".
     */
    public static final int DEFAULT_MISMATCH_COUNT = 30;
    public static final int DEFAULT_MISMATCH_DURATION = 3;

    /**
     * Starts at 0, which is below MIN_MISMATCH_COUNT. That passes validation only while the
     * id-mismatch action is no action.
     */
    @JsonProperty("mismatchRateCount")
    private long mismatchRateCount;

    @JsonProperty("mismatchDuration")
    private long mismatchDuration;

    /** Holds the dns-guard command. */
    @JsonProperty("dnsGuard")
    private boolean dnsGuard = true;

    /** Holds the protocol-enforcement command. */
    @JsonProperty("protocolEnforcement")
    private boolean protocolEnforcement = true;

    /** Holds the tcp-inspection command. */
    private boolean tcpInspection;

    /** Holds the nat-rewrite command. */
    @JsonProperty("natReWrite")
    private boolean natReWrite = true;

    /** Holds the id-randomization command. */
    @JsonProperty("idRandomization")
    private boolean idRandomization;

    /** Value for no action. */
    public static final int LEVEL_NONE = 0;

    /** Action for the tsig enforced command. */
    @JsonProperty("TsigEnforcement")
    private TypedAction tsigEnforcement = new TypedAction(this);

    /**
     * Level used when a caller passes -2 to applyAction or lookupPolicyMap. LEVEL_NONE resolves to
     * preset 0.
     */
    private static final int DEFAULT_LEVEL_VALUE = LEVEL_NONE;

    /** Action for the id-mismatch command. */
    @JsonProperty("idMismatchAction")
    private TypedAction idMismatchAction = new TypedAction(this);

    /**
     * Built once during class initialization by running applyAction on a new map named after its
     * level. lookupPolicyMap returns these same instances on every call.
     */
    private static final DnsInspectMap POLICY_LEVEL_2 = new DnsInspectMap(Integer.toString(2), 2);

    private static final DnsInspectMap POLICY_LEVEL_1 = new DnsInspectMap(Integer.toString(1), 1);

    private static final DnsInspectMap POLICY_LEVEL_0 = new DnsInspectMap(Integer.toString(0), 0);

    /**
     * Copies the typed actions as well, so that the clone owns its own instances.
     */
    @Override
    public Object clone() {
        // super.clone copies fields shallowly, so both typed actions would still be the source's
        // objects. Each one is replaced by its own clone whose owner is the new map, so a later
        // change to one map's actions does not reach the other.
        DnsInspectMap mapClone = (DnsInspectMap)super.clone();
        mapClone.tsigEnforcement = (TypedAction)tsigEnforcement.clone();
        mapClone.tsigEnforcement.setOwner(mapClone);
        mapClone.idMismatchAction = (TypedAction)idMismatchAction.clone();
        mapClone.idMismatchAction.setOwner(mapClone);
        return mapClone;
    }

    /** @see com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap#equals(Object). */
    @Override
    public boolean equals(Object rhsInspectMap) {
        if (rhsInspectMap != null && rhsInspectMap instanceof DnsInspectMap) {
            DnsInspectMap aDnsInspectMap = (DnsInspectMap)rhsInspectMap;
            /*
             * Compare the superclass attributes first.
             */
            boolean isEqual =
                    super.equals(rhsInspectMap) && dnsMaxLength == aDnsInspectMap.dnsMaxLength
                            && serverMaxLength == aDnsInspectMap.serverMaxLength
                            && serverAutoFlag == aDnsInspectMap.serverAutoFlag
                            && clientMaxLength == aDnsInspectMap.clientMaxLength
                            && clientAutoFlag == aDnsInspectMap.clientAutoFlag && dnsGuard == aDnsInspectMap.dnsGuard
                            && protocolEnforcement == aDnsInspectMap.protocolEnforcement
                            && tcpInspection == aDnsInspectMap.tcpInspection && natReWrite == aDnsInspectMap.natReWrite
                            && idRandomization == aDnsInspectMap.idRandomization
                            && tsigEnforcement.equals(aDnsInspectMap.tsigEnforcement)
                            && mismatchRateCount == aDnsInspectMap.mismatchRateCount
                            && mismatchDuration == aDnsInspectMap.mismatchDuration
                            && idMismatchAction.equals(aDnsInspectMap.idMismatchAction);

            return isEqual;
        }

        // Any object that is not a DnsInspectMap, including null, compares unequal.
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only the superclass hash and the two actions feed the hash. Maps that differ only in
        // lengths, flags or mismatch numbers hash alike, which is allowed because equals still
        // tells them apart.
        return super.hashCode() + tsigEnforcement.hashCode() + idMismatchAction.hashCode();
    }


    /**
     * Appends to lines the DNS-specific commands that take base to this map. A null base stands
     * for a new map and is compared against default values.
     */
    @Override
    public void generateDeltaExtras(final ConfigObject base, final Vector lines) {
        // base must be a DnsInspectMap or null. Any other type fails this cast with
        // ClassCastException.
        final DnsInspectMap o = (DnsInspectMap)base;

        // With no base, a set length is always written, and an unset one writes "no message-length
        // maximum". Example: base 512 and this 1024 pass "512", "1024" and "message-length maximum
        // 1024" to addStringDeltaSimple.
        if (o == null || o.dnsMaxLength != dnsMaxLength) {
            if (dnsMaxLength == DnsInspectMap.UNSET_VALUE) {
                addLine(lines, "no message-length maximum");
            } else {
                addStringDeltaSimple(lines, o != null ? (o.dnsMaxLength + "") : "", dnsMaxLength + "",
                        "message-length maximum " + dnsMaxLength);
            }
        }

        // The length and auto flag are handled as one pair. Clearing both on an existing map
        // writes the "no" form, and nothing set on a new map writes nothing. Otherwise, 1024 with
        // auto gives "message-length maximum server 1024 auto " (with a trailing space), and auto
        // alone gives "message-length maximum server auto ".
        if (o == null || o.serverMaxLength != serverMaxLength || o.serverAutoFlag != serverAutoFlag) {
            if (o != null && serverMaxLength == DnsInspectMap.UNSET_VALUE && !serverAutoFlag) {
                addLine(lines, "no message-length maximum server");
            } else if (serverMaxLength == DnsInspectMap.UNSET_VALUE && !serverAutoFlag) {
                // Nothing to do
            } else {
                addLine(lines, "message-length maximum server "
                        + ((serverMaxLength != DnsInspectMap.UNSET_VALUE) ? serverMaxLength + " " : "")
                        + (serverAutoFlag ? "auto " : ""));
            }
        }

        // Same three outcomes as the server block, applied to the client length and auto flag.
        if (o == null || o.clientMaxLength != clientMaxLength || o.clientAutoFlag != clientAutoFlag) {
            if (o != null && clientMaxLength == DnsInspectMap.UNSET_VALUE && !clientAutoFlag) {
                addLine(lines, "no message-length maximum client");
            } else if (clientMaxLength == DnsInspectMap.UNSET_VALUE && !clientAutoFlag) {
                // Nothing to do
            } else {
                addLine(lines, "message-length maximum client "
                        + ((clientMaxLength != DnsInspectMap.UNSET_VALUE) ? clientMaxLength + " " : "")
                        + (clientAutoFlag ? "auto " : ""));
            }
        }

        // Without a base, each flag is compared against its field initializer: dns-guard,
        // protocol-enforcement and nat-rewrite on, tcp-inspection and id-randomization off. So the
        // baseline for a new map is a freshly constructed one.
        addFlagDelta(lines, o != null ? o.dnsGuard : true, isDnsGuard(), "dns-guard");
        addFlagDelta(lines, o != null ? o.tcpInspection : false, tcpInspection, "tcp-inspection");
        addFlagDelta(lines, o != null ? o.protocolEnforcement : true, protocolEnforcement, "protocol-enforcement");
        addFlagDelta(lines, o != null ? o.natReWrite : true, natReWrite, "nat-rewrite");
        addFlagDelta(lines, o != null ? o.idRandomization : false, idRandomization, "id-randomization");

        // The action writes its own delta and receives the base's action, or null for a new map.
        if (o == null || !tsigEnforcement.equals(o.tsigEnforcement)) {
            tsigEnforcement.generateDeltaCommands("tsig enforced", o != null ? o.tsigEnforcement : null, lines);
        }

        // A change to the action, count or duration rewrites the whole id-mismatch command,
        // because count and duration are part of that command's text.
        if (o == null || !idMismatchAction.equals(o.idMismatchAction) || mismatchRateCount != o.mismatchRateCount
                || mismatchDuration != o.mismatchDuration) {
            // Switching an existing map to no action removes the command. A new map with no action
            // still goes on to generateDeltaCommands below.
            if (o != null && idMismatchAction.isNoAction()) {
                addLine(lines, "no id-mismatch");
            } else {
                // If duration and rate are the same as the default values, do not generate them.
                if (mismatchRateCount == DEFAULT_MISMATCH_COUNT && mismatchDuration == DEFAULT_MISMATCH_DURATION) {
                    // Null is passed as the base here and in the branch below, so the action
                    // writes its full command each time rather than a difference from the old
                    // action.
                    idMismatchAction.generateDeltaCommands("id-mismatch", null, lines);
                } else {
                    // Example: count 50 and duration 10 give the prefix "id-mismatch count 50
                    // duration 10".
                    idMismatchAction
                            .generateDeltaCommands("id-mismatch count " + mismatchRateCount + " duration "
                                    + mismatchDuration, null, lines);
                }
            }
        }
    }

    /**
     * Reports which preset level the current state matches, or -1 if none does. Server and client
     * lengths, tcpInspection, and mismatch count and duration are not checked, so a level-1 map
     * with a count of 50 still reports 1.
     */
    @Override
    public int getDefaultAction() {
        if (dnsGuard == true && protocolEnforcement == true && natReWrite == true && idRandomization == false
                && dnsMaxLength == 512 && tsigEnforcement.isNoAction() && idMismatchAction.isNoAction()) {
            // Level 0 has id randomization off, and both the TSIG and id-mismatch actions set to
            // no action.
            return 0;
        } else if (dnsGuard == true && protocolEnforcement == true && natReWrite == true && idRandomization == true
                && dnsMaxLength == 512 && tsigEnforcement.isNoAction() && isMismatchRateLog()) {
            // Level 1 has id randomization on, id-mismatch set to log, and no TSIG action.
            return 1;
        } else if (dnsGuard == true && protocolEnforcement == true && natReWrite == true && idRandomization == true
                && dnsMaxLength == 512 && isTsigLogged() && isMismatchRateLog()) {
            // Level 2 is level 1 plus TSIG logging. Each level differs from the others in
            // idRandomization or the TSIG action, so at most one branch matches.
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Sets the map to a preset level through the setters, so setModified fires only for fields
     * that change. -2 means the default level (0). Any other value outside 0–2 throws
     * IllegalArgumentException before any field is touched.
     */
    @Override
    public void applyAction(int value) {
        if (value == -2) {
            value = getDefaultActionCode();
        }
        switch (value) {
            case 0:
                setDnsMaxLength(512);
                setDnsGuard(true);
                setProtocolEnforcement(true);
                setNatReWrite(true);
                setIdRandomization(false);
                // Level 0 turns off the id-mismatch and TSIG actions but leaves the mismatch count
                // and duration as they were.
                disableMismatchRateLog();
                disableTsigEnforcement();
                break;
            case 1:
                setDnsMaxLength(512);
                setDnsGuard(true);
                setNatReWrite(true);
                setProtocolEnforcement(true);
                setIdRandomization(true);
                // Count 30 and duration 3 equal the DEFAULT_MISMATCH constants, so the delta for
                // this level writes a bare "id-mismatch".
                enableMismatchRateLog();
                setMismatchCount(30);
                setMismatchDuration(3);
                disableTsigEnforcement();
                break;
            case 2:
                setDnsMaxLength(512);
                setDnsGuard(true);
                setNatReWrite(true);
                setProtocolEnforcement(true);
                setIdRandomization(true);
                enableMismatchRateLog();
                setMismatchCount(30);
                setMismatchDuration(3);
                // This is the only difference from level 1: the TSIG action is set to log.
                enableTsigLog();
                break;
            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }
    
    /**
     * Returns the shared preset for a level, with -2 meaning the default level 0. Callers get the
     * same object on every call, so changing it changes the preset for every caller. Other levels
     * throw IllegalArgumentException.
     */
    public static InspectPolicyMap lookupPolicyMap(int level) {
        if (level == -2) {
            level = getDefaultActionCode();
        }
        switch (level) {
            case 0:
                return POLICY_LEVEL_0;
            case 1:
                return POLICY_LEVEL_1;
            case 2:
                return POLICY_LEVEL_2;
            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }


    /**
     * Always 0, the LEVEL_NONE preset.
     */
    public static int getDefaultActionCode() {
        return DEFAULT_LEVEL_VALUE;
    }

    /**
     * Ignores this map's state and returns the static default rather than the level the map
     * currently matches; getDefaultAction gives the latter.
     */
    public int currentDefaultLevel() {
        return getDefaultActionCode();

    }

    /**
     * Constructs a new instance of dns inspect map.
     * @param name dns inspect name.
     */
    public DnsInspectMap(String name) {
        // Leaves the map in its field-initializer state: lengths unset, mismatch count and
        // duration 0, dns-guard, protocol-enforcement and nat-rewrite on, and both actions fresh
        // TypedAction objects.
        super(PROTOCOL_NAME, name);
    }

    public DnsInspectMap(String name, int dnsDefaultLevel) {
        super(PROTOCOL_NAME, name);
        // Field initializers, including the two TypedAction instances, run before this body, so
        // applyAction can use them. An invalid level makes this constructor throw.
        applyAction(dnsDefaultLevel);
    }

    /**
     * Setting the same value twice marks the map modified only once, a pattern that every setter
     * here follows.
     */
    public void setDnsMaxLength(int maxLength) {
        if (this.dnsMaxLength != maxLength) {
            dnsMaxLength = maxLength;
            setModified();
        }
    }

    public int getDnsMaxLength() {
        return dnsMaxLength;
    }

    /**
     * Replaces the action object without calling setModified or setting its owner. readJson sets
     * the owner before it calls this.
     */
    public void setTsigEnforcement(TypedAction action) {
        tsigEnforcement = action;
    }

    /**
     * Acts only when the action is not drop-packet or its log state differs from value. Otherwise
     * nothing changes and the map is not marked modified.
     */
    public void setTsigEnforced(boolean value) {
        if (!tsigEnforcement.isDropPacket() || tsigEnforcement.isLog() != value) {
            tsigEnforcement.setDropPacket(false, value);
            setModified();
        }
    }

    /** Return true if the tsig action drops the packet. */
    public boolean isTsigEnforced() {
        return tsigEnforcement.isDropPacket();
    }

    /** Return true if the tsig action logs. */
    public boolean isTsigMismatchBlocked() {
        return tsigEnforcement.isLog();
    }

    /** Return true if the tsig action is the log action. */
    public boolean isTsigLogged() {
        return tsigEnforcement.isLogAction();
    }

    /**
     * Switches TSIG to the log action, which is what getDefaultAction checks for level 2.
     */
    public void enableTsigLog() {
        if (!tsigEnforcement.isLogAction()) {
            tsigEnforcement.setLogAction();
            setModified();
        }
    }

    /** Disable tsig enforcement. */
    public void disableTsigEnforcement() {
        if (!tsigEnforcement.isNoAction()) {
            tsigEnforcement.setNoAction();
            setModified();
        }
    }

    /** Return true if no tsig action is set. */
    public boolean isTsigDisabled() {
        return tsigEnforcement.isNoAction();
    }

    /**
     * Like setTsigEnforcement, this neither marks the map modified nor sets the action's owner.
     */
    public void setIdMismatchAction(TypedAction action) {
        idMismatchAction = action;
    }


    /**
     * Turns on the log action that levels 1 and 2 require. isMismatchRateLog reads the same state.
     */
    public void enableMismatchRateLog() {
        if (!idMismatchAction.isLogAction()) {
            idMismatchAction.setLogAction();
            setModified();
        }
    }

    /**
     * Setter for the JSON property mismatchRateLog, which has no backing field. The value is kept
     * in idMismatchAction: true selects its log action and false selects no action.
     */
    @JsonProperty("mismatchRateLog")
    public void setMismatchRateLog(boolean enableLog) {
        if (enableLog) {
            enableMismatchRateLog();
        } else {
            disableMismatchRateLog();
        }
    }

    /**
     * True only when the action is the log action. Any other action that is not no action also
     * reads as false.
     */
    @JsonProperty("mismatchRateLog")
    public boolean isMismatchRateLog() {
        return idMismatchAction.isLogAction();
    }

    /**
     * Stop doing any id mismatch checking.
     */
    public void disableMismatchRateLog() {
        if (!idMismatchAction.isNoAction()) {
            idMismatchAction.setNoAction();
            setModified();
        }
    }

    /**
     * No range check here. validateInspectMap enforces 1–4294967295 while an id-mismatch action is
     * set.
     */
    public void setMismatchCount(long value) {
        if (mismatchRateCount != value) {
            mismatchRateCount = value;
            setModified();
        }
    }

    public long getMismatchCount() {
        return mismatchRateCount;
    }

    /**
     * No range check here. validateInspectMap enforces 1–31536000 while an id-mismatch action is
     * set.
     */
    public void setMismatchDuration(long value) {
        if (mismatchDuration != value) {
            mismatchDuration = value;
            setModified();
        }
    }

    public long getMismatchDuration() {
        return mismatchDuration;
    }

    /**
     * The argument is stored as is despite its name, so passing true turns dns-guard on.
     */
    public void setDnsGuard(boolean disableDnsGuard) {
        if (dnsGuard != disableDnsGuard) {
            dnsGuard = disableDnsGuard;
            setModified();
        }
    }

    /**
     * @return true when dns-guard is enabled.
     */
    public boolean isDnsGuard() {
        return dnsGuard;
    }

    public void setProtocolEnforcement(boolean protocolEnforcement) {
        if (this.protocolEnforcement != protocolEnforcement) {
            this.protocolEnforcement = protocolEnforcement;
            setModified();
        }
    }

    /**
     * @return true when protocol-enforcement is enabled.
     */
    public boolean isProtocolEnforcement() {
        return protocolEnforcement;
    }

    public boolean isTcpInspection() {
        return tcpInspection;
    }

    /**
     * readJson does not read tcpInspection, so JSON input leaves it unchanged.
     */
    public void setTcpInspection(boolean tcpInspection) {
        if (this.tcpInspection != tcpInspection) {
            this.tcpInspection = tcpInspection;
            setModified();
        }
    }

    /**
     * The argument is stored as is despite its name, so passing true turns nat-rewrite on.
     */
    public void setNatReWrite(boolean disableNatReWrite) {
        if (natReWrite != disableNatReWrite) {
            natReWrite = disableNatReWrite;
            setModified();
        }
    }

    /**
     * @return true when nat-rewrite is enabled.
     */
    public boolean isNatReWrite() {
        return natReWrite;
    }

    public void setIdRandomization(boolean enableIdRandomization) {
        if (idRandomization != enableIdRandomization) {
            idRandomization = enableIdRandomization;
            setModified();
        }
    }

    /** @return true when id randomization is enabled; it is off by default. */
    public boolean isIdRandomization() {
        return idRandomization;
    }

    /**
     * No range check here. validateInspectMap accepts -1 or 512–65535.
     */
    public void setServerMaxLength(int serverMaxLength) {
        if (this.serverMaxLength != serverMaxLength) {
            this.serverMaxLength = serverMaxLength;
            setModified();
        }
    }

    public int getServerMaxLength() {
        return serverMaxLength;
    }

    public void setServerAutoFlag(boolean serverAutoFlag) {
        if (this.serverAutoFlag != serverAutoFlag) {
            this.serverAutoFlag = serverAutoFlag;
            setModified();
        }
    }

    public boolean isServerAutoFlag() {
        return serverAutoFlag;
    }

    /**
     * No range check here. validateInspectMap accepts -1 or 512–65535.
     */
    public void setClientMaxLength(int clientMaxLength) {
        if (this.clientMaxLength != clientMaxLength) {
            this.clientMaxLength = clientMaxLength;
            setModified();
        }
    }

    public int getClientMaxLength() {
        return clientMaxLength;
    }

    public void setClientAutoFlag(boolean clientAutoFlag) {
        if (this.clientAutoFlag != clientAutoFlag) {
            this.clientAutoFlag = clientAutoFlag;
            setModified();
        }
    }

    public boolean isClientAutoFlag() {
        return clientAutoFlag;
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_DNS;
    }
    
    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_MAP_FOR_DNS.getDisplayName();
    }    
   
    /**
     * Reads each attribute present in root into this map. Absent ones keep their current values,
     * except dnsMaxlength, which falls back to 512. A bad value throws InspectMapException naming
     * the JSON field, and any fields read before it stay changed. Fields are assigned directly, so
     * setModified runs only through setMismatchRateLog.
     */
    @Override
    public void readJson(JsonNode root) throws InspectMapException {

        /*
         * Read in the specific attributes of the inspect map. If dnsMaxlength is unspecified, it is set to 512.
         */
        JsonNode dnsMaxLengthNode = root.get("dnsMaxlength");
        if (dnsMaxLengthNode != null) {
            try {
                // Integer.parseInt serves only as a check on the text and its result is discarded.
                // It rejects text such as "512.5" or numbers past Integer.MAX_VALUE, and asInt
                // then supplies the stored value.
                long num = Integer.parseInt(dnsMaxLengthNode.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric dnsMaxLength attribute '"
                        + dnsMaxLengthNode.asText() + "'.", "dnsMaxlength");
            }
            dnsMaxLength = dnsMaxLengthNode.asInt();
        } else {
            // Falling back to 512 lets a map without the key pass dnsMaxLength validation and
            // match the preset level checks.
            dnsMaxLength = 512;
        }
        JsonNode serverMaxLengthNode = root.get("serverMaxLength");
        long serverMaxLength = -1;
        if (serverMaxLengthNode != null) {
            try {
                long num = Integer.parseInt(serverMaxLengthNode.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric serverMaxLength '"
                        + serverMaxLengthNode.asText() + "'", "serverMaxLength");
            }
            // Assigned through this because a local variable above shares the field's name.
            this.serverMaxLength = serverMaxLengthNode.asInt();
        }
        JsonNode clientMaxLengthNode = root.get("clientMaxLength");
        long clientMaxLength = -1;
        if (clientMaxLengthNode != null) {
            try {
                long num = Integer.parseInt(clientMaxLengthNode.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric clientMaxLength '"
                        + clientMaxLengthNode.asText() + "'", "clientMaxLength");
            }
            this.clientMaxLength = clientMaxLengthNode.asInt();
        }
        JsonNode serverAutoFlagNode = root.get("serverAutoFlag");
        if (serverAutoFlagNode != null) {
            // The comparison is on text, so it accepts a JSON boolean or a string such as "TRUE"
            // or "False". Anything else, such as "yes" or 1, throws.
            if (serverAutoFlagNode.asText().equalsIgnoreCase("true")
                    || serverAutoFlagNode.asText().equalsIgnoreCase("false")) {
                serverAutoFlag = serverAutoFlagNode.asText().equalsIgnoreCase("true");
            } else {
                throw new InspectMapException("Invalid true/false value in serverAutoFlag '"
                        + serverAutoFlagNode.asText() + "'", "serverAutoFlag");
            }

        }
        JsonNode clientAutoFlagNode = root.get("clientAutoFlag");
        if (clientAutoFlagNode != null) {
            if (clientAutoFlagNode.asText().equalsIgnoreCase("true")
                    || clientAutoFlagNode.asText().equalsIgnoreCase("false")) {
                clientAutoFlag = clientAutoFlagNode.asText().equalsIgnoreCase("true");
            } else {
                throw new InspectMapException("Invalid true/false value in clientAutoFlag '"
                        + clientAutoFlagNode.asText() + "'", "clientAutoFlag");
            }

        }
        JsonNode mismatchRateCountNode = root.get("mismatchRateCount");
        if (mismatchRateCountNode != null) {
            try {
                // Long.parseLong is used here because the count's range reaches 4294967295, past
                // int. Negative values still parse and are left for validateInspectMap.
                long num = Long.parseLong(mismatchRateCountNode.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric mismatchRateCount '"
                        + mismatchRateCountNode.asText() + "'", "mismatchRateCount");

            }
            mismatchRateCount = mismatchRateCountNode.asLong();
        }
        JsonNode mismatchDurationNode = root.get("mismatchDuration");
        if (mismatchDurationNode != null) {
            try {
                long num = Long.parseLong(mismatchDurationNode.asText());
            } catch (Exception e) {
                throw new InspectMapException("Invalid non-numeric mismatchDuration '"
                        + mismatchDurationNode.asText() + "'", "mismatchDuration");
            }
            mismatchDuration = mismatchDurationNode.asLong();
        }
        // Applied through setMismatchRateLog, so it changes idMismatchAction and marks the map
        // modified.
        JsonNode mismatchRateLogNode = root.get("mismatchRateLog");
        if (mismatchRateLogNode != null) {
            if (mismatchRateLogNode.asText().equalsIgnoreCase("true")
                    || mismatchRateLogNode.asText().equalsIgnoreCase("false")) {
                setMismatchRateLog(mismatchRateLogNode.asText().equalsIgnoreCase("true"));
            } else {
                throw new InspectMapException("Invalid true/false value in mismatchRateLog '"
                        + mismatchRateLogNode.asText() + "'", "mismatchRateLog");
            }

        }
        JsonNode dnsGuardNode = root.get("dnsGuard");
        if (dnsGuardNode != null) {
            if (dnsGuardNode.asText().equalsIgnoreCase("true") || dnsGuardNode.asText().equalsIgnoreCase("false")) {
                dnsGuard = dnsGuardNode.asText().equalsIgnoreCase("true");
            } else {
                throw new InspectMapException("Invalid true/false value in dnsGuard '" + dnsGuardNode.asText() + "'",
                        "dnsGuard");
            }

        }
        JsonNode protocolEnforcementNode = root.get("protocolEnforcement");
        if (protocolEnforcementNode != null) {
            if (protocolEnforcementNode.asText().equalsIgnoreCase("true")
                    || protocolEnforcementNode.asText().equalsIgnoreCase("false")) {
                protocolEnforcement = protocolEnforcementNode.asText().equalsIgnoreCase("true");
            } else {
                throw new InspectMapException("Invalid true/false value in protocolEnforcement '"
                        + protocolEnforcementNode.asText() + "'", "protocolEnforcement");
            }
        }
        JsonNode natReWriteNode = root.get("natReWrite");
        if (natReWriteNode != null) {
            if (natReWriteNode.asText().equalsIgnoreCase("true") || natReWriteNode.asText().equalsIgnoreCase("false")) {
                natReWrite = natReWriteNode.asText().equalsIgnoreCase("true");
            } else {
                throw new InspectMapException("Invalid true/false value in natReWrite '" + natReWriteNode.asText()
                        + "'", "natReWrite");
            }
        }
        JsonNode idRandomizationNode = root.get("idRandomization");
        if (idRandomizationNode != null) {
            if (idRandomizationNode.asText().equalsIgnoreCase("true")
                    || idRandomizationNode.asText().equalsIgnoreCase("false")) {
                idRandomization = idRandomizationNode.asText().equalsIgnoreCase("true");
            } else {
                throw new InspectMapException("Invalid true/false value in idRandomization '"
                        + idRandomizationNode.asText() + "'", "idRandomization");
            }
        }
        JsonNode TsigEnforcementNode = root.get("TsigEnforcement");
        if (TsigEnforcementNode != null) {
            // The action is built with this map as owner, and the owner is set again before it
            // replaces the current action.
            TypedAction typedAction = TypedAction.fromJson(TsigEnforcementNode, this);
            typedAction.setOwner(this);
            setTsigEnforcement(typedAction);
        }
        // Read after mismatchRateLog, so when both are present this node's action replaces the one
        // that flag set.
        JsonNode idMismatchActionNode = root.get("idMismatchAction");
        if (idMismatchActionNode != null) {
            TypedAction typedAction = TypedAction.fromJson(idMismatchActionNode, this);
            typedAction.setOwner(this);
            setIdMismatchAction(typedAction);
        }
    }
    
    /**
     * Stops at the first failing rule. That rule adds one error to errs and returns false,
     * skipping the later checks and the superclass validation. Example: serverMaxLength 300 adds
     * DNS-INVALID-SERVER-MAX-LENGTH and returns.
     */
    @Override
    public boolean validateInspectMap(List<String> messages, ErrorResponse errs, String inspectMapName, String context) {
        // Unset (-1) is allowed; any other value must be within 512–65535.
        if (serverMaxLength != UNSET_VALUE && (serverMaxLength < DEFAULT_MAX_LENGTH || serverMaxLength > MAX_LENGTH_LIMIT)) {
            errs.addMessage("Error", "DNS-INVALID-SERVER-MAX-LENGTH", "serverMaxLength",
                    "Invalid value for serverMaxLength: " + serverMaxLength + ". It must be from " + DEFAULT_MAX_LENGTH + " to " + MAX_LENGTH_LIMIT + ".");
            return false;
        }
        if (clientMaxLength != UNSET_VALUE && (clientMaxLength < DEFAULT_MAX_LENGTH || clientMaxLength > MAX_LENGTH_LIMIT)) {
            errs.addMessage("Error", "DNS-INVALID-CLIENT-MAX-LENGTH", "clientMaxLength",
                    "Invalid value for clientMaxLength: " + clientMaxLength + ". It must be from " + DEFAULT_MAX_LENGTH
                    + " to " + MAX_LENGTH_LIMIT + "." );
            return false;
        }
        // Same 512–65535 range, written as literals, with unset also allowed.
        if ( dnsMaxLength != UNSET_VALUE &&(dnsMaxLength < 512 || dnsMaxLength > 65535)) {
                errs.addMessage("Error", "DNS-INVALID-DNS-MAX-LENGTH", "dnsMaxLength",
                "Invalid value for dnsMaxLength: " + dnsMaxLength + ".");
            return false;
        }
        // The mismatch rate and duration only matter when an id-mismatch action is set.
        if (idMismatchAction != null && !idMismatchAction.isNoAction()) {
            // Example: the new-map count of 0 fails here once a log action is set, unless the
            // count was first raised, as levels 1 and 2 do with 30.
            if (mismatchRateCount < MIN_MISMATCH_COUNT || mismatchRateCount > MAX_MISMATCH_COUNT) {
                errs.addMessage("Error", "DNS-INVALID-MISMATCH-RATE", "mismatchRateCount",
                        "Invalid value for mismatchRateCount: " + mismatchRateCount + ". It must be from " + MIN_MISMATCH_COUNT + " to " + MAX_MISMATCH_COUNT + ".");
                return false;
            }
            if (mismatchDuration < MIN_MISMATCH_DURATION || mismatchDuration > MAX_MISMATCH_DURATION) {
                errs.addMessage("Error", "DNS-INVALID-MISMATCH-DURATION", "mismatchDuration",
                        "Invalid value for mismatchDuration: " + mismatchDuration + ". It must be from " + MIN_MISMATCH_DURATION + " to " + MAX_MISMATCH_DURATION + ".");
                return false;
            }
        }
        
       
        // Reached only when every DNS-specific check passes.
        return super.validateInspectMap(messages, errs, inspectMapName, context);
    }
}
