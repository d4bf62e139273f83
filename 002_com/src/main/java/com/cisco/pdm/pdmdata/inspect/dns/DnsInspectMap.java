/*
 * Holds the settings of a DNS inspection policy map and turns them into device command lines.
 * Settings arrive through fromJson or the setters, and each setter marks the map modified only
 * when the value really changes. validate checks value ranges, and diffConfig compares this map
 * with an older one and appends to a Vector only the lines that differ. Three preset levels (0 to
 * 2) are written by applyLevel, recognised by detectLevel and handed out as shared prebuilt
 * instances by forLevel. The TSIG and ID-mismatch TypedAction objects belong to the map: they are
 * created in the constructors, and clone re-creates them for the copy.
 */
package com.cisco.pdm.pdmdata.inspect.dns;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.TypedAction;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.errors.ValidationException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Vector;

public class DnsInspectMap extends InspectMap {
    public static final String PROTOCOL_NAME = "dns";
    public static final int MAX_MESSAGE_LENGTH = 65535;
    public static final int DEFAULT_MESSAGE_LENGTH = 512;
    public static final int UNSET_LENGTH = -1;
    /**
     * -1 (UNSET_LENGTH) means no global maximum: diffConfig then emits "no message-length
     * maximum", and validate accepts -1 or 512..65535. fromJson resets this field to 512 when the
     * key is absent.
     */
    @JsonProperty("dnsMaxlength")
    private int dnsMaxLength = UNSET_LENGTH;
    /**
     * -1 means no server length, and it works together with serverAutoFlag. diffConfig emits a
     * server line when a length is set, the auto flag is on, or both. validate accepts -1 or
     * 512..65535.
     */
    @JsonProperty("serverMaxLength")
    private int serverMaxLength = -1;
    @JsonProperty("serverAutoFlag")
    private boolean serverAutoFlag = false;
    /**
     * Same rules as serverMaxLength, applied to the client line and checked against the same
     * 512..65535 range.
     */
    @JsonProperty("clientMaxLength")
    private int clientMaxLength = -1;
    @JsonProperty("clientAutoFlag")
    private boolean clientAutoFlag = false;
    public static final int LEVEL_OFF = 0;
    public static final int MAX_UNSIGNED_SHORT = 65535;
    public static final int LEVEL_BASIC = 1;
    public static final long MAX_UNSIGNED_INT = 4294967295L;
    public static final int FLAG_ON = 1;
    public static final long MAX_MISMATCH_DURATION = 31536000;
    public static final int DEFAULT_MISMATCH_COUNT = 30;
    public static final int DEFAULT_MISMATCH_DURATION = 3;
    /**
     * Starts at 0 in a map built with the name-only constructor, and levels 1 and 2 set it to 30.
     * validate requires 1..4294967295 whenever the ID-mismatch action is anything other than
     * no-action. So turning on mismatch logging without setting a count fails validation.
     */
    @JsonProperty("mismatchRateCount")
    private long mismatchRateCount;
    @JsonProperty("mismatchDuration")
    private long mismatchDuration;
    @JsonProperty("dnsGuard")
    private boolean dnsGuard = true;
    @JsonProperty("protocolEnforcement")
    private boolean protocolEnforcement = true;
    /**
     * Has no JsonProperty and is not read by fromJson, but equals compares it and diffConfig emits
     * its "tcp-inspection" flag line.
     */
    private boolean tcpInspection;
    @JsonProperty("natReWrite")
    private boolean natReWrite = true;
    @JsonProperty("idRandomization")
    private boolean idRandomization = false;
    public static final int NO_ACTION = 0;
    @JsonProperty("TsigEnforcement")
    private TypedAction tsigEnforcement;
    private static final int DEFAULT_LEVEL = 0;
    /**
     * Action taken on DNS ID mismatches. It is paired with mismatchRateCount and mismatchDuration,
     * and diffConfig re-emits all three together when any of them changes.
     */
    @JsonProperty("idMismatchAction")
    private TypedAction idMismatchAction;
    @JsonProperty("umbrellaConnectorEnable")
    private boolean umbrellaConnectorEnable = false;
    @JsonProperty("umbrellaTagName")
    private String umbrellaTagName = "";
    /**
     * Free text. equals and diffConfig ignore it, and setComment does not mark the map modified.
     */
    private String comment = "";
    @JsonProperty("dnscryptEnable")
    private boolean dnscryptEnable = false;
    @JsonProperty("FailOpenEnable")
    private boolean failOpenEnable = false;
    public static final int DNS_MAP_CODE = 51;
    // Prebuilt maps for each security level, returned by forLevel
    private static final DnsInspectMap LEVEL_2_MAP = new DnsInspectMap(Integer.toString(2), 2);
    private static final DnsInspectMap LEVEL_1_MAP = new DnsInspectMap(Integer.toString(1), 1);
    private static final DnsInspectMap LEVEL_0_MAP = new DnsInspectMap(Integer.toString(0), 0);

    @Override
    public Object clone() {
        // After super.clone, each TypedAction is cloned and its owner is set to the copy, so each
        // map ends up with its own action objects.
        DnsInspectMap newMap = (DnsInspectMap) super.clone();
        newMap.tsigEnforcement = (TypedAction) this.tsigEnforcement.clone();
        newMap.tsigEnforcement.setOwner(newMap);
        newMap.idMismatchAction = (TypedAction) this.idMismatchAction.clone();
        newMap.idMismatchAction.setOwner(newMap);
        return newMap;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof DnsInspectMap)) {
            DnsInspectMap other = (DnsInspectMap) obj;
            // Compares every setting except comment. The tag goes through equalsNullable because
            // it may be null, and both actions use TypedAction.equals.
            return super.equals(other) && this.dnsMaxLength == other.dnsMaxLength && this.serverMaxLength == other.serverMaxLength && this.serverAutoFlag == other.serverAutoFlag && this.clientMaxLength == other.clientMaxLength && this.clientAutoFlag == other.clientAutoFlag && this.dnsGuard == other.dnsGuard && this.protocolEnforcement == other.protocolEnforcement && this.tcpInspection == other.tcpInspection && this.natReWrite == other.natReWrite && this.idRandomization == other.idRandomization && this.tsigEnforcement.equals(other.tsigEnforcement) && this.mismatchRateCount == other.mismatchRateCount && this.mismatchDuration == other.mismatchDuration && this.idMismatchAction.equals(other.idMismatchAction) && this.umbrellaConnectorEnable == other.umbrellaConnectorEnable && equalsNullable(this.umbrellaTagName, other.umbrellaTagName) && this.dnscryptEnable == other.dnscryptEnable && this.failOpenEnable == other.failOpenEnable;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the two actions are added to the parent hash. equals requires both actions to be
        // equal, so maps that are equal still get the same hash.
        return super.hashCode() + this.tsigEnforcement.hashCode() + this.idMismatchAction.hashCode();
    }

    @Override
    public void diffConfig(AbstractDMObject oldObj, Vector cmds) {
        // A null old map means this map is new, so each comparison below falls back to a default
        // or empty old value and the full configuration is produced.
        DnsInspectMap map = (DnsInspectMap) oldObj;
        setResponseParser(LineFilter.RESPONSE_PARSER);
        if (map == null || map.dnsMaxLength != this.dnsMaxLength) {
            // -1 is emitted as a removal even for a new map. Any other value goes through
            // addValueDeltaSimple, with "" as the old text when there is no old map.
            if (this.dnsMaxLength == -1) {
                addLineDelta(cmds, "no message-length maximum");
            } else {
                addValueDeltaSimple(cmds, map != null ? map.dnsMaxLength + "" : "", this.dnsMaxLength + "", "message-length maximum " + this.dnsMaxLength);
            }
        }
        if (map == null || map.serverMaxLength != this.serverMaxLength || map.serverAutoFlag != this.serverAutoFlag) {
            // The "no" form is only used when an existing map goes back to no length and no auto.
            // A new map in that state emits nothing. Example: length 1024 with auto gives
            // "message-length maximum server 1024 auto ", and -1 with auto gives "message-length
            // maximum server auto ".
            if (map != null && this.serverMaxLength == -1 && !this.serverAutoFlag) {
                addLineDelta(cmds, "no message-length maximum server");
            } else if (this.serverMaxLength != -1 || this.serverAutoFlag) {
                addLineDelta(cmds, "message-length maximum server " + (this.serverMaxLength != -1 ? this.serverMaxLength + " " : "") + (this.serverAutoFlag ? "auto " : ""));
            }
        }
        if (map == null || map.clientMaxLength != this.clientMaxLength || map.clientAutoFlag != this.clientAutoFlag) {
            // Mirrors the server branch above for the client line and its auto flag.
            if (map != null && this.clientMaxLength == -1 && !this.clientAutoFlag) {
                addLineDelta(cmds, "no message-length maximum client");
            } else if (this.clientMaxLength != -1 || this.clientAutoFlag) {
                addLineDelta(cmds, "message-length maximum client " + (this.clientMaxLength != -1 ? this.clientMaxLength + " " : "") + (this.clientAutoFlag ? "auto " : ""));
            }
        }
        // For a new map the old value passed in is the field's initial default: true for
        // dns-guard, protocol-enforcement and nat-rewrite, false for tcp-inspection and
        // id-randomization.
        addFlagDeltaSimple(cmds, map != null ? map.dnsGuard : true, isDnsGuard(), "dns-guard");
        addFlagDeltaSimple(cmds, map != null ? map.tcpInspection : false, this.tcpInspection, "tcp-inspection");
        addFlagDeltaSimple(cmds, map != null ? map.protocolEnforcement : true, this.protocolEnforcement, "protocol-enforcement");
        addFlagDeltaSimple(cmds, map != null ? map.natReWrite : true, this.natReWrite, "nat-rewrite");
        addFlagDeltaSimple(cmds, map != null ? map.idRandomization : false, this.idRandomization, "id-randomization");
        // The old action (null for a new map) is passed along, so TypedAction can work out the
        // change for "tsig enforced" itself.
        if (map == null || !this.tsigEnforcement.equals(map.tsigEnforcement)) {
            this.tsigEnforcement.generateCommands("tsig enforced", map != null ? map.tsigEnforcement : null, cmds);
        }
        // The block runs when there is no old map, or when the action, count or duration differs.
        // A change to count alone therefore rewrites the whole id-mismatch line.
        if (!(map != null && this.idMismatchAction.equals(map.idMismatchAction) && this.mismatchRateCount == map.mismatchRateCount && this.mismatchDuration == map.mismatchDuration)) {
            // A new map always goes through generateCommands, even with no action. An existing map
            // that switches to no action gets a single "no id-mismatch".
            if (map == null || !this.idMismatchAction.isNoAction()) {
                // Count 30 with duration 3 (DEFAULT_MISMATCH_COUNT and DEFAULT_MISMATCH_DURATION)
                // gives a bare "id-mismatch" line. Count 50 with duration 10 gives "id-mismatch
                // count 50 duration 10". The old action is passed as null, so the full line is
                // produced each time.
                if (this.mismatchRateCount == 30 && this.mismatchDuration == 3) {
                    this.idMismatchAction.generateCommands("id-mismatch", null, cmds);
                } else {
                    this.idMismatchAction.generateCommands("id-mismatch count " + this.mismatchRateCount + " duration " + this.mismatchDuration, null, cmds);
                }
            } else {
                addLineDelta(cmds, "no id-mismatch");
            }
        }
        if (map == null) {
            // A new map emits umbrella lines only when the connector is enabled. Without a tag the
            // line is "umbrella" or "umbrella fail-open", and with a tag it is "umbrella tag
            // NAME", plus " fail-open" when that is on. A dnscrypt line follows in both cases.
            if (!this.umbrellaConnectorEnable || this.umbrellaTagName == null || this.umbrellaTagName.isEmpty()) {
                if (this.umbrellaConnectorEnable) {
                    addLineDelta(cmds, this.failOpenEnable ? "umbrella fail-open" : "umbrella");
                    addLineDelta(cmds, this.dnscryptEnable ? "dnscrypt" : "");
                }
            } else {
                addLineDelta(cmds, this.failOpenEnable ? "umbrella tag " + this.umbrellaTagName + " fail-open" : "umbrella tag " + this.umbrellaTagName);
                addLineDelta(cmds, this.dnscryptEnable ? "dnscrypt" : "");
            }
        } else if (map != null) {
            // Turning the connector off ends the method early. "no dnscrypt" goes out first when
            // dnscrypt is also being turned off, then "no umbrella".
            if (map.umbrellaConnectorEnable && !this.umbrellaConnectorEnable) {
                if (map.dnscryptEnable && !this.dnscryptEnable) {
                    addLineDelta(cmds, "no dnscrypt");
                }
                addLineDelta(cmds, "no umbrella");
                return;
            }
            // Either tag may be null; a null new tag takes the untagged form.
            if (this.umbrellaConnectorEnable && !equalsNullable(map.umbrellaTagName, this.umbrellaTagName)) {
                if (this.umbrellaTagName == null || this.umbrellaTagName.equals("")) {
                    addLineDelta(cmds, this.failOpenEnable ? "umbrella  fail-open" : "umbrella");
                } else {
                    addLineDelta(cmds, this.failOpenEnable ? "umbrella tag " + this.umbrellaTagName + " fail-open" : "umbrella tag " + this.umbrellaTagName);
                }
            } else if (this.umbrellaConnectorEnable && map.failOpenEnable != this.failOpenEnable) {
                if (this.failOpenEnable) {
                    if (this.umbrellaTagName != null && !this.umbrellaTagName.isEmpty()) {
                        addLineDelta(cmds, "umbrella tag " + this.umbrellaTagName + " fail-open");
                    } else {
                        addLineDelta(cmds, "umbrella fail-open");
                    }
                } else if (this.umbrellaTagName != null && !this.umbrellaTagName.isEmpty()) {
                    addLineDelta(cmds, "umbrella tag " + this.umbrellaTagName);
                } else if (this.umbrellaConnectorEnable) {
                    addLineDelta(cmds, "umbrella");
                }
            } else if (!this.umbrellaConnectorEnable && map.umbrellaConnectorEnable) {
                addLineDelta(cmds, "no umbrella");
            } else if (this.umbrellaConnectorEnable && !map.umbrellaConnectorEnable) {
                addLineDelta(cmds, "umbrella");
            }
            // Existing maps only; for a new map the dnscrypt line was already emitted with the
            // umbrella lines above.
            if (map.dnscryptEnable != this.dnscryptEnable) {
                addFlagDeltaSimple(cmds, map.dnscryptEnable, this.dnscryptEnable, "dnscrypt");
            }
        }
    }

    @Override
    public int detectLevel() {
        // The levels are tested in order 0, 1, 2. Level 0 needs ID randomization off and both
        // actions at no-action. Level 1 needs randomization on, mismatch logging on and no TSIG
        // action. Level 2 is level 1 with TSIG logged instead. Count, duration, TCP, client and
        // server lengths and umbrella settings are not checked, so a level-1 map with count 50
        // still reports 1.
        if (this.dnsGuard && this.protocolEnforcement && this.natReWrite && !this.idRandomization && this.dnsMaxLength == 512 && this.tsigEnforcement.isNoAction() && this.idMismatchAction.isNoAction()) {
            return 0;
        }
        if (this.dnsGuard && this.protocolEnforcement && this.natReWrite && this.idRandomization && this.dnsMaxLength == 512 && this.tsigEnforcement.isNoAction() && isMismatchRateLog()) {
            return 1;
        }
        if (this.dnsGuard && this.protocolEnforcement && this.natReWrite && this.idRandomization && this.dnsMaxLength == 512 && isTsigLogged() && isMismatchRateLog()) {
            return 2;
        }
        // -1 means the settings match none of the presets.
        return -1;
    }

    @Override
    public void applyLevel(int level) {
        // -2 stands for the default level, which is 0, here and in forLevel.
        if (level == -2) {
            level = defaultLevel();
        }
        switch (level) {
            // Only the fields each preset covers are written; the others keep their current
            // values. Level 0 switches mismatch logging off but leaves count and duration as they
            // were. Each setter marks the map modified only on a real change.
            case 0:
                setDnsMaxLength(512);
                setDnsGuard(true);
                setProtocolEnforcement(true);
                setNatReWrite(true);
                setIdRandomization(false);
                disableMismatchRateLog();
                disableTsigEnforcement();
                return;
            case 1:
                setDnsMaxLength(512);
                setDnsGuard(true);
                setNatReWrite(true);
                setProtocolEnforcement(true);
                setIdRandomization(true);
                enableMismatchRateLog();
                setMismatchRateCount(30);
                setMismatchDuration(3);
                disableTsigEnforcement();
                return;
            case 2:
                setDnsMaxLength(512);
                setDnsGuard(true);
                setNatReWrite(true);
                setProtocolEnforcement(true);
                setIdRandomization(true);
                enableMismatchRateLog();
                setMismatchRateCount(30);
                setMismatchDuration(3);
                enableTsigLogging();
                return;
            default:
                // Any level other than 0, 1, 2 or -2 is rejected.
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    public static InspectMap forLevel(int level) {
        if (level == -2) {
            level = defaultLevel();
        }
        switch (level) {
            case 0:
                return LEVEL_0_MAP;
            case 1:
                return LEVEL_1_MAP;
            case 2:
                return LEVEL_2_MAP;
            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    public static int defaultLevel() {
        return 0;
    }

    public int getDefaultLevel() {
        return defaultLevel();
    }

    /**
     * No level is applied here, so the map keeps the field initialisers: dnsMaxLength -1, mismatch
     * count and duration 0, and both actions as freshly constructed TypedActions.
     */
    public DnsInspectMap(String name) {
        super("dns", name);
        this.tsigEnforcement = new TypedAction(this);
        this.idMismatchAction = new TypedAction(this);
    }

    public DnsInspectMap(String name, int level) {
        super("dns", name);
        this.tsigEnforcement = new TypedAction(this);
        this.idMismatchAction = new TypedAction(this);
        // applyLevel works on both actions, so they have to be created before this call.
        applyLevel(level);
    }

    public void setDnsMaxLength(int val) {
        if (this.dnsMaxLength != val) {
            this.dnsMaxLength = val;
            setModified();
        }
    }

    public int getDnsMaxLength() {
        return this.dnsMaxLength;
    }

    /**
     * Replaces the action without marking the map modified or changing its owner. fromJson sets
     * the owner itself before calling this.
     */
    public void setTsigEnforcement(TypedAction act) {
        this.tsigEnforcement = act;
    }

    public void setTsigStrict(boolean strict) {
        // Puts the action into drop-packet mode, with strict passed as its log flag, which
        // isTsigStrict reads back. The map is marked modified only when it was not already
        // dropping or the flag differs.
        if (!this.tsigEnforcement.isDropPacket() || this.tsigEnforcement.isLogEnabled() != strict) {
            this.tsigEnforcement.setDropPacket(false, strict);
            setModified();
        }
    }

    public boolean isTsigEnabled() {
        return this.tsigEnforcement.isDropPacket();
    }

    public boolean isTsigStrict() {
        return this.tsigEnforcement.isLogEnabled();
    }

    public boolean isTsigLogged() {
        return this.tsigEnforcement.isLogAction();
    }

    public void enableTsigLogging() {
        if (!this.tsigEnforcement.isLogAction()) {
            this.tsigEnforcement.setLogAction();
            setModified();
        }
    }

    public void disableTsigEnforcement() {
        if (!this.tsigEnforcement.isNoAction()) {
            this.tsigEnforcement.setNoAction();
            setModified();
        }
    }

    public boolean isTsigDisabled() {
        return this.tsigEnforcement.isNoAction();
    }

    public void setIdMismatchAction(TypedAction act) {
        this.idMismatchAction = act;
    }

    public void enableMismatchRateLog() {
        if (!this.idMismatchAction.isLogAction()) {
            this.idMismatchAction.setLogAction();
            setModified();
        }
    }

    @JsonProperty("mismatchRateLog")
    public void setMismatchRateLog(boolean mismatchRateLog) {
        if (mismatchRateLog) {
            enableMismatchRateLog();
        } else {
            disableMismatchRateLog();
        }
    }

    @JsonProperty("mismatchRateLog")
    public boolean isMismatchRateLog() {
        return this.idMismatchAction.isLogAction();
    }

    public void disableMismatchRateLog() {
        if (!this.idMismatchAction.isNoAction()) {
            this.idMismatchAction.setNoAction();
            setModified();
        }
    }

    public void setMismatchRateCount(long count) {
        if (this.mismatchRateCount != count) {
            this.mismatchRateCount = count;
            setModified();
        }
    }

    public long getMismatchRateCount() {
        return this.mismatchRateCount;
    }

    public void setMismatchDuration(long dur) {
        if (this.mismatchDuration != dur) {
            this.mismatchDuration = dur;
            setModified();
        }
    }

    public long getMismatchDuration() {
        return this.mismatchDuration;
    }

    public void setDnsGuard(boolean val) {
        if (this.dnsGuard != val) {
            this.dnsGuard = val;
            setModified();
        }
    }

    public boolean isDnsGuard() {
        return this.dnsGuard;
    }

    public void setProtocolEnforcement(boolean val) {
        if (this.protocolEnforcement != val) {
            this.protocolEnforcement = val;
            setModified();
        }
    }

    public boolean isProtocolEnforcement() {
        return this.protocolEnforcement;
    }

    public boolean isTcpInspection() {
        return this.tcpInspection;
    }

    public void setTcpInspection(boolean val) {
        if (this.tcpInspection != val) {
            this.tcpInspection = val;
            setModified();
        }
    }

    public void setNatReWrite(boolean val) {
        if (this.natReWrite != val) {
            this.natReWrite = val;
            setModified();
        }
    }

    public boolean isNatReWrite() {
        return this.natReWrite;
    }

    public void setIdRandomization(boolean val) {
        if (this.idRandomization != val) {
            this.idRandomization = val;
            setModified();
        }
    }

    public boolean isIdRandomization() {
        return this.idRandomization;
    }

    public void setServerMaxLength(int val) {
        if (this.serverMaxLength != val) {
            this.serverMaxLength = val;
            setModified();
        }
    }

    public int getServerMaxLength() {
        return this.serverMaxLength;
    }

    public void setServerAutoFlag(boolean val) {
        if (this.serverAutoFlag != val) {
            this.serverAutoFlag = val;
            setModified();
        }
    }

    public boolean isServerAutoFlag() {
        return this.serverAutoFlag;
    }

    public void setClientMaxLength(int val) {
        if (this.clientMaxLength != val) {
            this.clientMaxLength = val;
            setModified();
        }
    }

    public int getClientMaxLength() {
        return this.clientMaxLength;
    }

    public void setClientAutoFlag(boolean val) {
        if (this.clientAutoFlag != val) {
            this.clientAutoFlag = val;
            setModified();
        }
    }

    public boolean isClientAutoFlag() {
        return this.clientAutoFlag;
    }

    public boolean isUmbrellaConnectorEnable() {
        return this.umbrellaConnectorEnable;
    }

    public void setUmbrellaConnectorEnable(boolean umbrellaConnectorEnable) {
        if (this.umbrellaConnectorEnable != umbrellaConnectorEnable) {
            this.umbrellaConnectorEnable = umbrellaConnectorEnable;
            setModified();
        }
    }

    public String getUmbrellaTagName() {
        return this.umbrellaTagName;
    }

    public void setUmbrellaTagName(String umbrellaTagName) {
        if (!equalsNullable(this.umbrellaTagName, umbrellaTagName)) {
            this.umbrellaTagName = umbrellaTagName;
            setModified();
        }
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String v) {
        this.comment = v;
    }

    public boolean isDnscryptEnable() {
        return this.dnscryptEnable;
    }

    public boolean isFailOpenEnable() {
        return this.failOpenEnable;
    }

    public void setDnscryptEnable(boolean v) {
        if (this.dnscryptEnable != v) {
            this.dnscryptEnable = v;
            setModified();
        }
    }

    public void setFailOpenEnable(boolean v) {
        if (this.failOpenEnable != v) {
            this.failOpenEnable = v;
            setModified();
        }
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.INSPECT_MAP_FOR_DNS;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectKind.INSPECT_MAP_FOR_DNS.getCollectionName();
    }

    @Override
    public void fromJson(JsonNode config) throws ValidationException {
        // Each key is applied only when present; an absent key keeps the current value, except
        // dnsMaxlength (lowercase l), which falls back to 512. Numbers are checked with
        // Integer.parseInt or Long.parseLong on the text, then stored through asInt or asLong.
        // Booleans accept only "true" or "false", in any case. Fields are written directly, so
        // apart from mismatchRateLog the map is not marked modified.
        JsonNode textDnsLength = config.get("dnsMaxlength");
        long parsedDnsLength = 0;
        if (textDnsLength != null) {
            try {
                // Any text that is not a valid int, such as "abc" or "1.5", fails here and becomes
                // a ValidationException naming the field.
                parsedDnsLength = (long) Integer.parseInt(textDnsLength.asText());
            } catch (Exception e) {
                throw new ValidationException("Invalid non-numeric dnsMaxLength attribute '" + textDnsLength.asText() + "'.", "dnsMaxlength");
            }
            this.dnsMaxLength = textDnsLength.asInt();
        } else {
            parsedDnsLength = 512;
            this.dnsMaxLength = (int) parsedDnsLength;
        }
        textDnsLength = config.get("serverMaxLength");
        parsedDnsLength = -1;
        if (textDnsLength != null) {
            try {
                parsedDnsLength = (long) Integer.parseInt(textDnsLength.asText());
            } catch (Exception e2) {
                throw new ValidationException("Invalid non-numeric serverMaxLength '" + textDnsLength.asText() + "'", "serverMaxLength");
            }
            this.serverMaxLength = textDnsLength.asInt();
        }
        textDnsLength = config.get("clientMaxLength");
        parsedDnsLength = -1;
        if (textDnsLength != null) {
            try {
                parsedDnsLength = (long) Integer.parseInt(textDnsLength.asText());
            } catch (Exception e3) {
                throw new ValidationException("Invalid non-numeric clientMaxLength '" + textDnsLength.asText() + "'", "clientMaxLength");
            }
            this.clientMaxLength = textDnsLength.asInt();
        }
        textDnsLength = config.get("serverAutoFlag");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                this.serverAutoFlag = textDnsLength.asText().equalsIgnoreCase("true");
            } else {
                throw new ValidationException("Invalid true/false value in serverAutoFlag '" + textDnsLength.asText() + "'", "serverAutoFlag");
            }
        }
        textDnsLength = config.get("clientAutoFlag");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                this.clientAutoFlag = textDnsLength.asText().equalsIgnoreCase("true");
            } else {
                throw new ValidationException("Invalid true/false value in clientAutoFlag '" + textDnsLength.asText() + "'", "clientAutoFlag");
            }
        }
        textDnsLength = config.get("mismatchRateCount");
        if (textDnsLength != null) {
            try {
                parsedDnsLength = Long.parseLong(textDnsLength.asText());
            } catch (Exception e4) {
                throw new ValidationException("Invalid non-numeric mismatchRateCount '" + textDnsLength.asText() + "'", "mismatchRateCount");
            }
            this.mismatchRateCount = textDnsLength.asLong();
        }
        textDnsLength = config.get("mismatchDuration");
        if (textDnsLength != null) {
            try {
                parsedDnsLength = Long.parseLong(textDnsLength.asText());
            } catch (Exception e5) {
                throw new ValidationException("Invalid non-numeric mismatchDuration '" + textDnsLength.asText() + "'", "mismatchDuration");
            }
            this.mismatchDuration = textDnsLength.asLong();
        }
        // Handled before idMismatchAction below. When both keys are present, the parsed action
        // replaces whatever this flag set.
        textDnsLength = config.get("mismatchRateLog");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                setMismatchRateLog(textDnsLength.asText().equalsIgnoreCase("true"));
            } else {
                throw new ValidationException("Invalid true/false value in mismatchRateLog '" + textDnsLength.asText() + "'", "mismatchRateLog");
            }
        }
        textDnsLength = config.get("dnsGuard");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                this.dnsGuard = textDnsLength.asText().equalsIgnoreCase("true");
            } else {
                throw new ValidationException("Invalid true/false value in dnsGuard '" + textDnsLength.asText() + "'", "dnsGuard");
            }
        }
        textDnsLength = config.get("protocolEnforcement");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                this.protocolEnforcement = textDnsLength.asText().equalsIgnoreCase("true");
            } else {
                throw new ValidationException("Invalid true/false value in protocolEnforcement '" + textDnsLength.asText() + "'", "protocolEnforcement");
            }
        }
        textDnsLength = config.get("natReWrite");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                this.natReWrite = textDnsLength.asText().equalsIgnoreCase("true");
            } else {
                throw new ValidationException("Invalid true/false value in natReWrite '" + textDnsLength.asText() + "'", "natReWrite");
            }
        }
        textDnsLength = config.get("idRandomization");
        if (textDnsLength != null) {
            if (textDnsLength.asText().equalsIgnoreCase("true") || textDnsLength.asText().equalsIgnoreCase("false")) {
                this.idRandomization = textDnsLength.asText().equalsIgnoreCase("true");
            } else {
                throw new ValidationException("Invalid true/false value in idRandomization '" + textDnsLength.asText() + "'", "idRandomization");
            }
        }
        JsonNode child = config.get("TsigEnforcement");
        if (child != null) {
            // The parsed action gets this map as its owner before it replaces the current TSIG
            // action. A missing key keeps the existing action.
            TypedAction tsigAct = TypedAction.parse(child, this);
            tsigAct.setOwner(this);
            setTsigEnforcement(tsigAct);
        }
        child = config.get("idMismatchAction");
        if (child != null) {
            TypedAction idToSet = TypedAction.parse(child, this);
            idToSet.setOwner(this);
            setIdMismatchAction(idToSet);
        }
    }

    @Override
    public boolean validate(List<String> referenceStack, ErrorResponse errors, String attrName, String attrVal) {
        // Checks stop at the first failure, which is reported under its own error code: server
        // length, then client length, then the global length, then the mismatch count and
        // duration, and last the parent's validation. Example: serverMaxLength 256 adds
        // DNS-INVALID-SERVER-MAX-LENGTH and returns false.
        if (this.serverMaxLength != -1 && (this.serverMaxLength < 512 || this.serverMaxLength > 65535)) {
            errors.addErrorEntry("Error", "DNS-INVALID-SERVER-MAX-LENGTH", "serverMaxLength", "Invalid value for serverMaxLength: " + this.serverMaxLength + ". It must be from 512 to 65535.");
            return false;
        } else if (this.clientMaxLength != -1 && (this.clientMaxLength < 512 || this.clientMaxLength > 65535)) {
            errors.addErrorEntry("Error", "DNS-INVALID-CLIENT-MAX-LENGTH", "clientMaxLength", "Invalid value for clientMaxLength: " + this.clientMaxLength + ". It must be from " + 512 + " to " + 65535 + ".");
            return false;
        } else if (this.dnsMaxLength == -1 || (this.dnsMaxLength >= 512 && this.dnsMaxLength <= 65535)) {
            // Count and duration are only range-checked when a mismatch action exists and is not
            // no-action. Count must be 1..4294967295 (MAX_UNSIGNED_INT) and duration 1..31536000
            // (MAX_MISMATCH_DURATION).
            if (!(this.idMismatchAction == null || this.idMismatchAction.isNoAction())) {
                if (this.mismatchRateCount < 1 || this.mismatchRateCount > 4294967295L) {
                    errors.addErrorEntry("Error", "DNS-INVALID-MISMATCH-RATE", "mismatchRateCount", "Invalid value for mismatchRateCount: " + this.mismatchRateCount + ". It must be from " + 1 + " to " + 4294967295L + ".");
                    return false;
                } else if (this.mismatchDuration < 1 || this.mismatchDuration > 31536000) {
                    errors.addErrorEntry("Error", "DNS-INVALID-MISMATCH-DURATION", "mismatchDuration", "Invalid value for mismatchDuration: " + this.mismatchDuration + ". It must be from " + 1 + " to " + 31536000 + ".");
                    return false;
                }
            }
            return super.validate(referenceStack, errors, attrName, attrVal);
        } else {
            errors.addErrorEntry("Error", "DNS-INVALID-DNS-MAX-LENGTH", "dnsMaxLength", "Invalid value for dnsMaxLength: " + this.dnsMaxLength + ".");
            return false;
        }
    }
}
