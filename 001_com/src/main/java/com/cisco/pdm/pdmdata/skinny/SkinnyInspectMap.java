/*
 * Holds the skinny inspection policy on top of RtpConformanceRule: registration enforcement, a
 * message-id maximum, sccp prefix-length bounds, and media and signaling timeouts. applyAction
 * writes one preset bundle for level 0, 1 or 2, and getDefaultAction recognizes those bundles
 * again and returns -1 for anything else. lookupPolicyMap returns one shared prebuilt map per
 * level. generateDeltaExtras appends the inherited differences and then compares each skinny field
 * with a base map, and each setter calls setModified only when the value really changes.
 */
package com.cisco.pdm.pdmdata.skinny;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.RtpConformanceRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A representation of attributes for a Skinny Inspect Map
 */
public class SkinnyInspectMap extends RtpConformanceRule {
    public static final String PROTOCOL_NAME = "skinny";
    /**
     * Marks an unset number; in deltas an unset value is written as an empty string, and
     * sccpPrefixLenMax starts unset.
     */
    public static final int NOT_SET = -1;

    public static final int LOWEST_LEVEL = 0;

    /**
     * Level 2 sets sccpPrefixLenMax to MAX_UINT16 + 1, that is 65536, and getDefaultAction looks
     * for that same value.
     */
    public static final int MAX_UINT16 = 65535;

    public static final long DEFAULT_PREFIX_LEN = 4;
    public static final long MAX_UINT32 = 4294967295L;

    public static final TimeoutDuration TIMEOUT_0_0_1 = new TimeoutDuration(0, 0, 1);
    public static final TimeoutDuration TIMEOUT_1193_0_0 = new TimeoutDuration(1193, 0, 0);

    private static final TimeoutDuration DEFAULT_SIGNALING_TIMEOUT = new TimeoutDuration(0, 1, 0);
    private static final TimeoutDuration DEFAULT_MEDIA_TIMEOUT = new TimeoutDuration(0, 5, 0);

    private static final TimeoutDuration LOW_SIGNALING_TIMEOUT = new TimeoutDuration(1, 0, 0);

    /**
     * The starting values of the fields declared here equal the level 0 bundle except for
     * signalingTimeout, which level 0 sets to LOW_SIGNALING_TIMEOUT instead.
     */
    private boolean enforceRegistration = false;

    private TimeoutDuration signalingTimeout = DEFAULT_SIGNALING_TIMEOUT;
    private TimeoutDuration mediaTimeout = DEFAULT_MEDIA_TIMEOUT;
    private int messageIdMax = 385;
    private long sccpPrefixLenMin = DEFAULT_PREFIX_LEN;
    private long sccpPrefixLenMax = NOT_SET;

    /* Define static Policy Map instances for the three pre-defined policies */
    private static SkinnyInspectMap LEVEL_HIGH = new SkinnyInspectMap(Integer.toString(2), 2);
    /**
     * Like LEVEL_HIGH above, these level maps are built during static initialization after the
     * TimeoutDuration constants, which applyAction reads; declaring them before those constants
     * would make applyAction see null timeouts.
     */
    private static SkinnyInspectMap LEVEL_MEDIUM = new SkinnyInspectMap(Integer.toString(1), 1);
    private static SkinnyInspectMap LEVEL_LOW = new SkinnyInspectMap(Integer.toString(LOWEST_LEVEL), LOWEST_LEVEL);

    /**
     * This is the name-only constructor that SkinnyInspectFactory uses; it applies no level, so
     * the fields keep their declared starting values.
     */
    protected SkinnyInspectMap(String name) {
        super(PROTOCOL_NAME, name);
    }

    /**
     * Constructor that creates a Policy Map configured for the specific level.
     *
     * @param levelNo - predefined level 0, 1 or 2; -2 selects the default
     *                level
     */
    public SkinnyInspectMap(String levelName, int levelNo) {
        super(PROTOCOL_NAME, levelName);

        applyAction(levelNo);
    }

    @Override
    public void generateDeltaExtras(ConfigObject base, Vector result) {
        if (base != null && !(base instanceof SkinnyInspectMap)) {
            throw new IllegalArgumentException();
        }

        // Inherited lines are added first, then the skinny fields in the order below.
        super.generateDeltaExtras(base, result);

        SkinnyInspectMap other = (SkinnyInspectMap) base;

        addFlagDelta(result, (other == null) ? false : other.enforceRegistration, enforceRegistration,
                "enforce-registration");
        // messageIdMax is written in hex, for example 385 as 0x181 and 321 as 0x141; a null base
        // or an unset value becomes an empty string on that side.
        addStringDeltaPlain(result, ((other != null) && (other.messageIdMax != NOT_SET)) ? "0x" + Integer
                .toHexString(other.messageIdMax) : "",
                (messageIdMax == NOT_SET) ? "" : "0x" + Integer.toHexString(messageIdMax), "message-id max {0}",
                null);

        // Prefix lengths are written in decimal, so level 2's maximum reads 65536; NOT_SET again
        // becomes an empty string.
        addStringDeltaPlain(result, ((other != null) && (other.sccpPrefixLenMin != NOT_SET)) ? Long
                .toString(other.sccpPrefixLenMin) : "", (sccpPrefixLenMin == NOT_SET) ? "" : Long
                .toString(sccpPrefixLenMin), "sccp-prefix-len min {0}", null);
        addStringDeltaPlain(result, ((other != null) && (other.sccpPrefixLenMax != NOT_SET)) ? Long
                .toString(other.sccpPrefixLenMax) : "", (sccpPrefixLenMax == NOT_SET) ? "" : Long
                .toString(sccpPrefixLenMax), "sccp-prefix-len max {0}", null);

        // The media timeout is compared before the signaling timeout; a null base passes null as
        // the original.
        addTimeoutDiff(result, ((other == null) ? null : other.mediaTimeout), mediaTimeout, "timeout media ");
        addTimeoutDiff(result, ((other == null) ? null : other.signalingTimeout), signalingTimeout,
                "timeout signaling ");
    }

    protected void addTimeoutDiff(Vector result, TimeoutDuration orig, TimeoutDuration updated, String cmd) {
        // Adds nothing when bothEqual finds the two timeouts equal; otherwise it adds one line
        // made of cmd followed by the new timeout's text.
        if (bothEqual(orig, updated)) {
            return;
        }

        addLine(result, cmd + updated.toString());
    }

    @Override
    public int getDefaultAction() {
        // Tests the three bundles that applyAction writes, level 0 first; the level 0 test does
        // not look at enforcePayloadType, while levels 1 and 2 require it to be false and true.
        if (!enforceRegistration && (messageIdMax == 385) && (sccpPrefixLenMin == DEFAULT_PREFIX_LEN)
                && (sccpPrefixLenMax == NOT_SET) && bothEqual(mediaTimeout, DEFAULT_MEDIA_TIMEOUT)
                && bothEqual(signalingTimeout, LOW_SIGNALING_TIMEOUT) && !isRtpConformanceEnabled()) {
            return LOWEST_LEVEL;
        } else if (!enforceRegistration && (messageIdMax == 321) && (sccpPrefixLenMin == DEFAULT_PREFIX_LEN)
                && (sccpPrefixLenMax == NOT_SET) && bothEqual(mediaTimeout, DEFAULT_SIGNALING_TIMEOUT)
                && bothEqual(signalingTimeout, DEFAULT_MEDIA_TIMEOUT) && isRtpConformanceEnabled()
                && !isEnforcePayloadType()) {
            return 1;
        } else if (enforceRegistration && (messageIdMax == 321) && (sccpPrefixLenMin == DEFAULT_PREFIX_LEN)
                && (sccpPrefixLenMax == MAX_UINT16 + 1) &&
                bothEqual(mediaTimeout, DEFAULT_SIGNALING_TIMEOUT)
                && bothEqual(signalingTimeout, DEFAULT_MEDIA_TIMEOUT) && isRtpConformanceEnabled()
                && isEnforcePayloadType()) {
            return 2;
        }

        // Any other mix gives -1, for example a level 1 map whose messageIdMax has been changed to
        // 385.
        return -1;
    }

    @Override
    public void applyAction(int levelNo) {
        // -2 selects the default level
        if (levelNo == -2) {
            // -2 becomes the default, level 0.
            levelNo = getDefaultActionCode();
        }

        // Values outside 0, 1 and 2 are not rejected here: anything other than 0 or 2, such as 5,
        // gets the level 1 bundle, though lookupPolicyMap(5) throws.
        this.setEnforceRegistration(levelNo == 2 ? true : false);
        this.setMessageIdMax(levelNo == 0 ? 385 : 321);
        this.setSccpPrefixLenMin(DEFAULT_PREFIX_LEN);
        this.setSccpPrefixLenMax(levelNo == 2 ? MAX_UINT16 + 1 : NOT_SET);
        // Level 0 puts DEFAULT_MEDIA_TIMEOUT in media and LOW_SIGNALING_TIMEOUT in signaling,
        // while levels 1 and 2 put DEFAULT_SIGNALING_TIMEOUT in media and DEFAULT_MEDIA_TIMEOUT in
        // signaling; getDefaultAction expects the same pairing, so change both together.
        this.setMediaTimeout(levelNo == 0 ? DEFAULT_MEDIA_TIMEOUT : DEFAULT_SIGNALING_TIMEOUT);
        this.setSignalingTimeout(levelNo == 0 ? LOW_SIGNALING_TIMEOUT : DEFAULT_MEDIA_TIMEOUT);
        this.setRtpConformanceEnabled(levelNo == 0 ? false : true);
        this.setEnforcePayloadType(levelNo == 2 ? true : false);
    }

    /**
     * Static method to return the one and only Policy Map for the specified
     * level.
     * <p>
     * Three levels defined: 0, 1 and 2; -2 selects the default level
     * </p>
     */
    public static InspectPolicyMap lookupPolicyMap(int levelNo) {
        if (levelNo == -2) {
            levelNo = getDefaultActionCode();
        }

        switch (levelNo) {
        case 0:
            return LEVEL_LOW;
        case 1:
            return LEVEL_MEDIUM;
        case 2:
            return LEVEL_HIGH;
        default:
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    public static int getDefaultActionCode() {
        // Unlike the ftp map, whose default is 2, the skinny default is the lowest level.
        return LOWEST_LEVEL;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof SkinnyInspectMap)) {
            return false;
        }

        SkinnyInspectMap other = (SkinnyInspectMap) object;

        // Compares every field declared here on top of the inherited comparison.
        return super.equals(other) && (enforceRegistration == other.enforceRegistration)
                && bothEqual(signalingTimeout, other.signalingTimeout)
                && bothEqual(mediaTimeout, other.mediaTimeout) && (messageIdMax == other.messageIdMax)
                && (sccpPrefixLenMin == other.sccpPrefixLenMin) && (sccpPrefixLenMax == other.sccpPrefixLenMax);
    }

    @Override
    public Object clone() {
        SkinnyInspectMap obj = (SkinnyInspectMap) super.clone();

        // The timeouts get their own copies, so the clone does not share TimeoutDuration objects
        // with the original.
        obj.mediaTimeout = (TimeoutDuration) mediaTimeout.clone();
        obj.signalingTimeout = (TimeoutDuration) signalingTimeout.clone();

        return obj;
    }

    public void setEnforceRegistration(boolean enforceRegistration) {
        if (this.enforceRegistration != enforceRegistration) {
            this.enforceRegistration = enforceRegistration;

            setModified();
        }
    }

    public void setSignalingTimeout(TimeoutDuration signalingTimeout) {
        // The comparison uses bothEqual, so an equal timeout leaves the map unmodified; the given
        // object is stored as it is.
        if (!bothEqual(this.signalingTimeout, signalingTimeout)) {
            this.signalingTimeout = signalingTimeout;

            setModified();
        }
    }

    public void setMediaTimeout(TimeoutDuration mediaTimeout) {
        if (!bothEqual(this.mediaTimeout, mediaTimeout)) {
            this.mediaTimeout = mediaTimeout;

            setModified();
        }
    }

    public void setMessageIdMax(int messageIdMax) {
        if (this.messageIdMax != messageIdMax) {
            this.messageIdMax = messageIdMax;

            setModified();
        }
    }

    public void setSccpPrefixLenMax(long sccpPrefixLenMax) {
        if (this.sccpPrefixLenMax != sccpPrefixLenMax) {
            this.sccpPrefixLenMax = sccpPrefixLenMax;

            setModified();
        }
    }

    public void setSccpPrefixLenMin(long sccpPrefixLenMin) {
        if (this.sccpPrefixLenMin != sccpPrefixLenMin) {
            this.sccpPrefixLenMin = sccpPrefixLenMin;

            setModified();
        }
    }

    public boolean isEnforceRegistration() {
        return this.enforceRegistration;
    }

    public TimeoutDuration getSignalingTimeout() {
        return this.signalingTimeout;
    }

    /**
     * Returns the fixed constant, not this map's current signaling timeout.
     */
    public TimeoutDuration getLowSignalingTimeout() {
        return LOW_SIGNALING_TIMEOUT;
    }

    public TimeoutDuration getMediaTimeout() {
        return this.mediaTimeout;
    }

    /**
     * Returns the constant, not mediaTimeout.
     */
    public TimeoutDuration getDefaultMediaTimeout() {
        return DEFAULT_MEDIA_TIMEOUT;
    }

    public int getMessageIdMax() {
        return this.messageIdMax;
    }

    public long getSccpPrefixLenMax() {
        return this.sccpPrefixLenMax;
    }

    public long getSccpPrefixLenMin() {
        return this.sccpPrefixLenMin;
    }
}
