/*
 * Holds one GTP inspect map's settings and turns them into device command lines, JSON output and
 * validated JSON input. Setters change a field and call setModified only when the value differs.
 * generateCommands compares this map with an older copy, or with the defaults when there is none,
 * and adds command lines to a vector. It then hands the IMSI prefix and permit-parameter
 * containers their own delta step. parseJsonFields fills the fields from a POST or PUT body, and
 * validateFields checks the result afterwards. A fixed set of five message-type ranges is kept as
 * match rules; level -2 means every default value and all five rules are present.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Timeout;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.PrioritizedRule;
import com.cisco.pdm.pdmdata.inspect.TypedAction;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * GTP Inspect map definition.
 */
@JsonPropertyOrder({
        "kind",
        "selfLink",
        "name",
        "description",
        "permitParameters",
        "permitParameterErrors",
        "maximumNumberOfRequests",
        "maximumNumberOfTunnels",

        "EndPointEnforceTimeout",
        "RequestEnforceTimeout",
        "T3ResponseEnforceTimeout",
        "PdpContextEnforceTimeout",
        "SignalingEnforceTimeout",
        "TunnelEnforceTimeout",
        "IMSIPrefixFiltering"
})
public class GtpInspectMap extends InspectMap {

    // Protocol name passed to the InspectMap superclass by both constructors.
    public static final String PROTOCOL_GTP = "gtp";
    public static final String PROTOCOL_GSN = "gsn";

    // Keyword constants for the GTP command vocabulary; generateCommands builds its lines from
    // literal strings rather than from these.
    public static final String PDP_CONTEXT_KEYWORD = "pdp-context";
    public static final String REQUEST_KEYWORD = "request";
    public static final String SIGNALING_KEYWORD = "signaling";
    public static final String TUNNEL_KEYWORD = "tunnel";
    public static final String GTPV2_DHCP_BYPASS_KEYWORD = "gtpv2-dhcp-bypass";
    public static final String GTPV2_DHCP_DROP_KEYWORD = "gtpv2-dhcp-drop";

    // Used as the lower bound zero in the numeric range checks of parseJsonFields.
    public static final int UNSET_VALUE = 0;

    // Upper bound shared by the mobile country code and the mobile network code, so each accepts 0
    // through 999.
    public static final int MAX_MCC_MNC = 999;

    // Bounds for maximumNumberOfRequests enforced in parseJsonFields: 1 is accepted, 0 and
    // 10000000 are rejected.
    public static final long MAX_REQUESTS_LIMIT = 9999999L;
    public static final long MIN_REQUESTS_LIMIT = 1L;

    // Tunnel limit a new map starts with; getLevel and setLevel treat 500 as the default value.
    public static final long DEFAULT_TUNNELS_LIMIT = 500L;
    public static final long MAX_TUNNELS_LIMIT = 9999999L;
    public static final long MIN_TUNNELS_LIMIT = 1L;

    // Request queue size a new map starts with; getLevel treats any other value as a change from
    // the default level.
    public static final long DEFAULT_REQUESTS_LIMIT = 200L;


    // in hours, minutes, and seconds
    public static final Timeout MAX_TIMEOUT = new Timeout(1193, 0, 0);

    // One second; validateFields reports the lower end of the allowed T3 range as 00:00:01.
    public static final Timeout MIN_TIMEOUT = new Timeout(0, 0, 1);


    // Endpoint, PDP context and signaling timeouts share the same 30-minute default. getLevel
    // compares against these shared instances with sameAs.
    public static final Timeout DEFAULT_ENDPOINT_TIMEOUT = new Timeout(0, 30, 0);
    public static final Timeout DEFAULT_PDP_CONTEXT_TIMEOUT = new Timeout(0, 30, 0);
    public static final Timeout DEFAULT_SIGNALING_TIMEOUT = new Timeout(0, 30, 0);

    // The request default of one minute also acts as the default upper bound for the T3 response
    // timeout in validateFields.
    public static final Timeout DEFAULT_REQUEST_TIMEOUT = new Timeout(0, 1, 0);    //00:01:00
    public static final Timeout DEFAULT_TUNNEL_TIMEOUT = new Timeout(1, 0, 0);     //01:00:00
    public static final Timeout DEFAULT_T3_RESPONSE_TIMEOUT = new Timeout(0, 0, 20); //00:00:20

    // Serialized under the same name; setLevel(-2) sets it back to false.
    @JsonProperty("permitParameterErrors")
    private boolean permitParameterErrors;

    // Editable itmes
    private ModelContainer imsiPrefixFilters = new ModelContainer(this);

    // Keyed container of PermitResponseObjectGroups owned by this map; clone gives the copy its
    // own container and makes the copy its owner.
    private ModelContainer permitParameters = new ModelContainer(this);

    // Both limits start at their defaults, so a new map passes the limit checks in getLevel.
    @JsonProperty("maximumNumberOfRequests")
    private long maximumNumberOfRequests = GtpInspectMap.DEFAULT_REQUESTS_LIMIT;

    @JsonProperty("maximumNumberOfTunnels")
    private long maximumNumberOfTunnels = GtpInspectMap.DEFAULT_TUNNELS_LIMIT;

    // The JSON names of the six timeouts start with a capital letter, and parseJsonFields reads
    // the same names.
    @JsonProperty("EndPointEnforceTimeout")
    private Timeout endPointEnforceTimeout = GtpInspectMap.DEFAULT_ENDPOINT_TIMEOUT;

    @JsonProperty("PdpContextEnforceTimeout")
    private Timeout pdpContextEnforceTimeout = GtpInspectMap.DEFAULT_PDP_CONTEXT_TIMEOUT;

    @JsonProperty("RequestEnforceTimeout")
    private Timeout requestEnforceTimeout = GtpInspectMap.DEFAULT_REQUEST_TIMEOUT;

    @JsonProperty("SignalingEnforceTimeout")
    private Timeout signalingEnforceTimeout = GtpInspectMap.DEFAULT_SIGNALING_TIMEOUT;

    @JsonProperty("TunnelEnforceTimeout")
    private Timeout tunnelEnforceTimeout = GtpInspectMap.DEFAULT_TUNNEL_TIMEOUT;

    @JsonProperty("T3ResponseEnforceTimeout")
    private Timeout t3ResponseEnforceTimeout = GtpInspectMap.DEFAULT_T3_RESPONSE_TIMEOUT;

    // The anti-replay, anti-spoofing, header-check and location-logging settings appear only in
    // generateCommands and equals. getLevel, setLevel and JSON parsing never touch them.
    private boolean antiReplay;

    private boolean antiSpoofing = false;
    private boolean gtpUHeaderCheck = false;
    private boolean locationLogging = false;
    private boolean locationLoggingCellId = false;

    // Interface name appended after "anti-spoofing" when the header check and anti-spoofing are
    // both on.
    private String antiSpoofingInterface = " ";

    // Window size appended to the anti-replay line; the value -1 means no window token is written.
    private int antiReplayWindow;

    public boolean getAntiReplay() {
        return antiReplay;
    }

    // Every setter in this class follows this pattern: assign and call setModified only when the
    // new value differs, so setting an equal value leaves the modified state unchanged.
    public void setAntiReplay(boolean antiReplay) {
        if (this.antiReplay != antiReplay) {
            this.antiReplay = antiReplay;
            setModified();
        }

    }

    public boolean getAntiSpoofing() {
        return antiSpoofing;
    }

    public void setAntiSpoofing(boolean antiSpoofing) {
        if (this.antiSpoofing != antiSpoofing) {
            this.antiSpoofing = antiSpoofing;
            setModified();
        }
    }

    public boolean getGtpUHeaderCheck() {
        return gtpUHeaderCheck;
    }

    public void setGtpUHeaderCheck(boolean gtpUHeaderCheck) {
        if (this.gtpUHeaderCheck != gtpUHeaderCheck) {
            this.gtpUHeaderCheck = gtpUHeaderCheck;
            setModified();
        }
    }

    public boolean getLocationLogging() {
        return locationLogging;
    }

    public void setLocationLogging(boolean locationLogging) {
        if (this.locationLogging != locationLogging) {
            this.locationLogging = locationLogging;
            setModified();
        }
    }

    public boolean getLocationLoggingCellId() {
        return locationLoggingCellId;
    }

    public void setLocationLoggingCellId(boolean locationLoggingCellId) {
        if (this.locationLoggingCellId != locationLoggingCellId) {
            this.locationLoggingCellId = locationLoggingCellId;
            setModified();
        }
    }

    public String getAntiSpoofingInterface() {
        return antiSpoofingInterface;
    }

    // Compares with the != operator, so a new String with the same characters still counts as a
    // change.
    public void setAntiSpoofingInterface(String antiSpoofingInterface) {
        if (this.antiSpoofingInterface != antiSpoofingInterface) {
            this.antiSpoofingInterface = antiSpoofingInterface;
            setModified();
        }
    }

    public int getAntiReplayWindow() {
        return antiReplayWindow;
    }

    public void setAntiReplayWindow(int antiReplayWindow) {
        if (this.antiReplayWindow != antiReplayWindow) {
            this.antiReplayWindow = antiReplayWindow;
            setModified();
        }
    }


    /*
     * Basic unconfigured level
     */
    private static final GtpInspectMap DEFAULT_LEVEL_INSTANCE =
            new GtpInspectMap(Integer.toString(-2), -2);

    /**
     * Constructor.
     *
     * @param name Map name.
     */
    public GtpInspectMap(String name) {
        // Starts with the field defaults and does not add the message-range match rules; getLevel
        // therefore returns -1 until ensureMatches or setLevel(-2) runs.
        super(PROTOCOL_GTP, name);
    }

    /**
     * Constructor.
     *
     * @param name Map name.
     * @param level Level to apply.
     */
    public GtpInspectMap(String name, int level) {
        super(PROTOCOL_GTP, name);
        // Runs after the instance field initializers, so messageTypeRanges and matchContext
        // already exist when setLevel calls ensureMatches.
        setLevel(level);
    }

    // Version given to every message range below. It is fixed when the instance is created, from
    // the firewall's feature check, so it must be declared above messageTypeRanges, which reads it
    // during initialization.
    GtpMessageMatch.MessageVersion inspectVersion = Firewall.getInstance().isFeatureEnabled(297) ?
            GtpMessageMatch.MessageVersion.v1 : GtpMessageMatch.MessageVersion.VERSION_NONE;

    // Match context for messages.
    PrioritizedRule lastMatch;
    // One action instance shared by all five range rules; hasAllMessageRanges, ensureMatches and
    // removeMatches reset it before comparing rules against it.
    TypedAction matchContext = new TypedAction();

    // Message match ranges;
    GtpMessageMatch messageTypeRanges[] = {
            new GtpMessageMatch(inspectVersion, 8, 15, true),
            new GtpMessageMatch(inspectVersion, 38, 47, true),
            new GtpMessageMatch(inspectVersion, 61, 69, true),
            new GtpMessageMatch(inspectVersion, 71, 239, true),
            new GtpMessageMatch(inspectVersion, 242, 254, true),
    };

    @Override
    public Object clone() {
        // The shallow copy from super.clone would share both ModelContainers with this map, so
        // each one is cloned below.
        GtpInspectMap result = (GtpInspectMap) super.clone();

        // Clone the timeouts.
        result.endPointEnforceTimeout.clone();
        result.pdpContextEnforceTimeout.clone();
        result.requestEnforceTimeout.clone();
        result.signalingEnforceTimeout.clone();
        result.tunnelEnforceTimeout.clone();
        result.t3ResponseEnforceTimeout.clone();

        // Clone the IMSI prefix filter map.
        result.imsiPrefixFilters = (ModelContainer) this.imsiPrefixFilters.clone();
        // The cloned container must point back to the clone, not to this map.
        result.imsiPrefixFilters.setOwner(result);
        // Clone the permit parameter map.
        result.permitParameters = (ModelContainer) this.permitParameters.clone();
        result.permitParameters.setOwner(result);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Instances of subclasses also pass this check.
        if (null != obj && obj instanceof GtpInspectMap) {
            GtpInspectMap that = (GtpInspectMap) obj;

            // Timeouts are compared with sameAs and string and container fields with
            // equalsNullable; the anti-spoofing interface, both containers and every flag and
            // limit must match as well.
            return super.equals(that)
                    && this.endPointEnforceTimeout.sameAs(that.endPointEnforceTimeout)
                    && this.pdpContextEnforceTimeout.sameAs(that.pdpContextEnforceTimeout)
                    && this.requestEnforceTimeout.sameAs(that.requestEnforceTimeout)
                    && this.signalingEnforceTimeout.sameAs(that.signalingEnforceTimeout)
                    && this.tunnelEnforceTimeout.sameAs(that.tunnelEnforceTimeout)
                    && this.t3ResponseEnforceTimeout.sameAs(that.t3ResponseEnforceTimeout)
                    && this.permitParameterErrors == that.permitParameterErrors
                    && this.maximumNumberOfTunnels == that.maximumNumberOfTunnels
                    && this.maximumNumberOfRequests == that.maximumNumberOfRequests
                    && this.antiReplay == that.antiReplay
                    && this.antiReplayWindow == that.antiReplayWindow
                    && this.antiSpoofing == that.antiSpoofing
                    && this.gtpUHeaderCheck == that.gtpUHeaderCheck
                    && equalsNullable(this.antiSpoofingInterface, that.antiSpoofingInterface)
                    && equalsNullable(this.permitParameters, that.permitParameters)
                    && equalsNullable(this.imsiPrefixFilters, that.imsiPrefixFilters)
                    && this.locationLogging == that.locationLogging
                    && this.locationLoggingCellId == that.locationLoggingCellId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Adds the superclass hash to the hashes of the permit and IMSI containers and the six
        // timeouts, using zero for any that is null; flags and limits are not included.
        return super.hashCode()
                + (permitParameters != null ? permitParameters.hashCode() : 0)
                + (endPointEnforceTimeout != null ? endPointEnforceTimeout.hashCode() : 0)
                + (pdpContextEnforceTimeout != null ? pdpContextEnforceTimeout.hashCode() : 0)
                + (requestEnforceTimeout != null ? requestEnforceTimeout.hashCode() : 0)
                + (signalingEnforceTimeout != null ? signalingEnforceTimeout.hashCode() : 0)
                + (tunnelEnforceTimeout != null ? tunnelEnforceTimeout.hashCode() : 0)
                + (t3ResponseEnforceTimeout != null ? t3ResponseEnforceTimeout.hashCode() : 0)
                + (imsiPrefixFilters != null ? imsiPrefixFilters.hashCode() : 0);
    }

    @Override
    public void generateCommands(AbstractDMObject old, Vector re) {

        // Holds the old map's mode command while it is temporarily replaced further down.
        String oldMode = new String();
        // When old is null every comparison below uses the class defaults or treats the map as
        // new, so a first-time map emits only settings that differ from those defaults or are
        // switched on.
        GtpInspectMap that = (GtpInspectMap) old;
        // Chooses between the "timeout endpoint" and "timeout gsn" command forms for the endpoint
        // timeout.
        boolean isFeatureEnabled = Firewall.getInstance().getFirewall().isFeatureEnabled(297);
        // Each call passes the old value, or the default when there is no old map, then the new
        // value and the command template, where {0} stands for the new value.
        addFlagDeltaSimple(re, (that != null) ? that.permitParameterErrors : false, this.permitParameterErrors, "permit-errors");
        addValueDeltaSimple(re, (that != null) ? that.maximumNumberOfRequests + "" : GtpInspectMap.DEFAULT_REQUESTS_LIMIT + "", this.maximumNumberOfRequests + "", "request-queue {0}");
        addValueDeltaSimple(re, (that != null) ? that.maximumNumberOfTunnels + "" : GtpInspectMap.DEFAULT_TUNNELS_LIMIT + "", this.maximumNumberOfTunnels + "", "tunnel-limit {0}");
        // Timeouts are compared as their toString text, so two Timeouts that print the same give
        // no command.
        addValueDeltaSimple(re, (that != null) ? that.endPointEnforceTimeout.toString() : "" + GtpInspectMap.DEFAULT_ENDPOINT_TIMEOUT.toString(), this.endPointEnforceTimeout.toString(), ((isFeatureEnabled) ? "timeout endpoint {0}" : "timeout gsn {0}"));
        addValueDeltaSimple(re, (that != null) ? that.pdpContextEnforceTimeout.toString() : "" + GtpInspectMap.DEFAULT_PDP_CONTEXT_TIMEOUT.toString(), this.pdpContextEnforceTimeout.toString(), "timeout pdp-context {0}");
        addValueDeltaSimple(re, (that != null) ? that.signalingEnforceTimeout.toString() : "" + GtpInspectMap.DEFAULT_SIGNALING_TIMEOUT.toString(), this.signalingEnforceTimeout.toString(), "timeout signaling {0}");
        addValueDeltaSimple(re, (that != null) ? that.tunnelEnforceTimeout.toString() : "" + GtpInspectMap.DEFAULT_TUNNEL_TIMEOUT.toString(), this.tunnelEnforceTimeout.toString(), "timeout tunnel {0}");
        addValueDeltaSimple(re, (that != null) ? that.requestEnforceTimeout.toString() : "" + GtpInspectMap.DEFAULT_REQUEST_TIMEOUT.toString(), this.requestEnforceTimeout.toString(), "timeout request {0}");
        addValueDeltaSimple(re, (that != null) ? that.t3ResponseEnforceTimeout.toString() : "" + GtpInspectMap.DEFAULT_T3_RESPONSE_TIMEOUT.toString(), this.t3ResponseEnforceTimeout.toString(), "timeout t3-response {0}");
        // Anti-replay has three cases: a new map, a change of the on/off flag, and an unchanged
        // flag where only the window may have changed.
        String antiReplayLine = "anti-replay ";
        // For a new map a line is emitted only when anti-replay is on; the window is appended
        // unless it is -1.
        if (that == null) {
            if (this.getAntiReplay()) {
                if (this.getAntiReplayWindow() != -1) {
                    antiReplayLine = antiReplayLine + " " + this.getAntiReplayWindow();
                }
                addLine(re, antiReplayLine);
            }
        } else {
            // When the flag changes, "no " is prefixed when turning off; for example switching on
            // with window 64 gives "anti-replay 64".
            if (that.getAntiReplay() != this.getAntiReplay()) {
                String antiReplayFlag = (this.getAntiReplay()) ? "" : "no ";
                antiReplayLine = antiReplayFlag + antiReplayLine;
                if (this.getAntiReplayWindow() != -1) {
                    antiReplayLine = antiReplayLine + this.getAntiReplayWindow();
                }
                addLine(re, antiReplayLine);
                // Turning anti-replay off also sets this map's window to -1, so generating
                // commands changes this object's state.
                if (!this.getAntiReplay()) {
                    this.antiReplayWindow = -1;
                }
            } else {
                // When the flag is unchanged and on, a different window size is enough to emit the
                // line again with the new window.
                if (this.getAntiReplay()) {
                    if (that.antiReplayWindow != this.antiReplayWindow) {
                        if (this.getAntiReplayWindow() != -1) {
                            antiReplayLine = antiReplayLine + this.getAntiReplayWindow();
                        }
                        addLine(re, antiReplayLine);
                    }
                }
            }
        }
        // The header check and anti-spoofing share one command line; anti-spoofing and its
        // interface are written only as a suffix of gtp-u-header-check.
        String gtpULine = "gtp-u-header-check";
        String antiSpoof = "anti-spoofing";
        // For a new map: header check plus anti-spoofing on interface "outside" gives
        // "gtp-u-header-check anti-spoofing outside"; the header check alone gives the bare
        // keyword; with the header check off, nothing is emitted.
        if (that == null) {
            if (this.getGtpUHeaderCheck() && this.getAntiSpoofing()) {
                gtpULine = gtpULine + " " + antiSpoof + " " + this.getAntiSpoofingInterface();
                addLine(re, gtpULine);
            } else if (this.getGtpUHeaderCheck() && !this.getAntiSpoofing()) {
                addLine(re, gtpULine);
            }
        } else {
            // When the header check is on and anti-spoofing changed, a single line sets the new
            // state: with the suffix when anti-spoofing is now on, without it when it is now off.
            if (this.getGtpUHeaderCheck()) {
                if (that.getAntiSpoofing() != this.getAntiSpoofing()) {
                    if (this.getAntiSpoofing()) {
                        gtpULine = gtpULine + " " + antiSpoof + " " + this.getAntiSpoofingInterface();
                    }
                    addLine(re, gtpULine);
                } else {
                    // When anti-spoofing is unchanged, the header check switching on emits the
                    // bare line first.
                    if (that.getGtpUHeaderCheck() != this.getGtpUHeaderCheck()) {
                        if (!this.getGtpUHeaderCheck()) {
                            gtpULine = "no " + gtpULine;
                        }
                        addLine(re, gtpULine);
                    }
                    // Anti-spoofing still on with a different interface emits the full line with
                    // the new interface name.
                    if (this.getGtpUHeaderCheck() && this.getAntiSpoofing()
                            && that.getAntiSpoofing() == this.getAntiSpoofing()
                            && !equalsNullable(that.getAntiSpoofingInterface(), this.getAntiSpoofingInterface())) {
                        gtpULine = gtpULine + " " + antiSpoof + " " + this.getAntiSpoofingInterface();
                        addLine(re, gtpULine);
                    }
                }
            } else {
                // When this map has the header check off, the only command is "no
                // gtp-u-header-check", and only when the old map had it on.
                if (that.getGtpUHeaderCheck() != this.getGtpUHeaderCheck()) {
                    if (!this.getGtpUHeaderCheck()) {
                        gtpULine = "no " + gtpULine;
                    }
                    addLine(re, gtpULine);
                }
            }
        }
        // Location logging has two forms, plain and with the cellid suffix.
        String locationLog = "location-logging";
        // For a new map, logging with cellid gives "location-logging cellid"; logging alone gives
        // "location-logging".
        if (that == null) {
            if (this.getLocationLogging() && !this.getLocationLoggingCellId()) {
                addLineDelta(re, locationLog);
            } else if (this.getLocationLogging() && this.getLocationLoggingCellId()) {
                locationLog = locationLog + " " + ((this.getLocationLogging()) ? "cellid" : "");
                addLineDelta(re, locationLog);
            }
        } else {
            // When neither map uses cellid, the plain form is switched on or off by comparing the
            // two logging flags.
            if (!this.getLocationLoggingCellId() && !that.getLocationLoggingCellId()) {
                addFlagDeltaSimple(re, that.getLocationLogging(), this.locationLogging, locationLog);
            }
            // When either map uses cellid, the cellid line is driven by the cellid flags alone.
            if (this.getLocationLoggingCellId() || that.getLocationLoggingCellId()) {
                locationLog = locationLog + " cellid";
                // Dropping cellid while logging stays on emits the cellid flag change and then
                // re-adds plain "location-logging".
                if (!this.getLocationLoggingCellId() && this.getLocationLogging()) {
                    addFlagDeltaSimple(re, that.locationLoggingCellId, this.locationLoggingCellId, locationLog);
                    addLineDelta(re, "location-logging");
                } else {
                    addFlagDeltaSimple(re, that.locationLoggingCellId, this.locationLoggingCellId, locationLog);
                }
            }
        }

        // The old map takes this map's mode command for the duration of the container deltas, and
        // setModeCommand passes it on to its children. The original is restored afterwards.
        if (that != null) {
            oldMode = that.getModeCommand();
            that.setModeCommand(getModeCommand());
        }

        // Generate request specific commands.
        this.imsiPrefixFilters.generateDelta(that == null ? null : that.imsiPrefixFilters, re);
        // A null old container is passed for a new map, so every IMSI prefix filter and permit
        // parameter is generated as new.
        this.permitParameters.generateDelta(that == null ? null : that.permitParameters, re);

        // Restores the old map's own mode command, which was saved before the container deltas
        // ran.
        if (that != null) {
            that.setModeCommand(oldMode);
        }

    }

    /**
     * @param modeCommand
     *            the modeCommand to set
     */
    @Override
    public void setModeCommand(String modeCommand) {
        // The new mode command is pushed to every element of both containers so child commands are
        // generated under the same mode as the map.
        super.setModeCommand(modeCommand);

        // Propagate to sub components
        if (this.imsiPrefixFilters != null) {
            // Each container element is cast to AbstractDMObject; an element of another type would
            // throw ClassCastException.
            Enumeration e = this.imsiPrefixFilters.valueEnumeration();
            while (e.hasMoreElements()) {
                ((AbstractDMObject) e.nextElement()).setModeCommand(modeCommand);
            }
        }

        if (this.permitParameters != null) {
            Enumeration e = this.permitParameters.valueEnumeration();
            while (e.hasMoreElements()) {
                ((AbstractDMObject) e.nextElement()).setModeCommand(modeCommand);
            }
        }

    }

    // Returns -2 only when the limits, the permit-errors flag and all six timeouts equal their
    // defaults and all five message-range rules exist; any single difference gives -1.
    @Override
    public int getLevel() {
        // Check against the basic characteristics of the GTP map.
        if (this.permitParameterErrors != false
                || this.maximumNumberOfRequests != DEFAULT_REQUESTS_LIMIT
                || this.maximumNumberOfTunnels != DEFAULT_TUNNELS_LIMIT
                || !this.endPointEnforceTimeout.sameAs(DEFAULT_ENDPOINT_TIMEOUT)
                || !this.pdpContextEnforceTimeout.sameAs(DEFAULT_PDP_CONTEXT_TIMEOUT)
                || !this.requestEnforceTimeout.sameAs(DEFAULT_REQUEST_TIMEOUT)
                || !this.signalingEnforceTimeout.sameAs(DEFAULT_SIGNALING_TIMEOUT)
                || !this.tunnelEnforceTimeout.sameAs(DEFAULT_TUNNEL_TIMEOUT)
                || !this.t3ResponseEnforceTimeout.sameAs(DEFAULT_T3_RESPONSE_TIMEOUT)
                || !this.hasAllMessageRanges()) {
            return -1;
        }
        return -2;
    }

    /**
     * Apply the settings of the given level.
     *
     * @param level the level.
     * @throws IllegalArgumentException for invalid level.
     */
    @Override
    public void setLevel(int level) {
        // Only level -2 is accepted. It resets the timeouts, limits and permit-errors flag, then
        // adds any missing range rules. Anti-replay, anti-spoofing, header-check and
        // location-logging settings are left as they are.
        switch (level) {
        case -2:

            // Timeouts.
            this.setEndPointEnforceTimeout(DEFAULT_ENDPOINT_TIMEOUT);
            // Each setter call goes through the compare-then-setModified pattern, so an
            // already-default map is not marked modified by these calls.
            this.setPdpContextEnforceTimeout(DEFAULT_PDP_CONTEXT_TIMEOUT);
            this.setRequestEnforceTimeout(DEFAULT_REQUEST_TIMEOUT);
            this.setSignalingEnforceTimeout(DEFAULT_SIGNALING_TIMEOUT);
            this.setTunnelEnforceTimeout(DEFAULT_TUNNEL_TIMEOUT);
            this.setT3ResponseEnforceTimeout(DEFAULT_T3_RESPONSE_TIMEOUT);

            // The limits.
            this.setMaximumNumberOfTunnels(DEFAULT_TUNNELS_LIMIT);
            this.setMaximumNumberOfRequests(DEFAULT_REQUESTS_LIMIT);
            this.setPermitParameterErrors(false);

            // Make sure all of the matches are present.
            ensureMatches();
            // ensureMatches runs last so that getLevel returns -2 straight after this method.
            break;
        default:
            // Any level other than -2, including -1, is rejected here even though getLevel can
            // return -1.
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Create a default inspection map with an internal level.
     *
     * @param level Required level.
     * @return GTPInspectMap object.
     */
    public static InspectMap createForLevel(int level) {
        // Produces a fresh map named "-2" with the default level applied; any other level throws.
        switch (level) {
        case -2:
            return new GtpInspectMap(Integer.toString(-2), -2);
        default:
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Get the default/highest level.
     *
     * @return Level.
     */
    public static int getDefaultLevel() {
        return -2;
    }

    public Timeout getEndPointEnforceTimeout() {
        return endPointEnforceTimeout;
    }

    // Stores the caller's Timeout instance itself, so later changes made through that reference
    // reach this map.
    public void setEndPointEnforceTimeout(Timeout endPointEnforceTimeout) {
        if (!equalsNullable(this.endPointEnforceTimeout, endPointEnforceTimeout)) {
            this.endPointEnforceTimeout = endPointEnforceTimeout;
            setModified();
        }
    }

    public Timeout getPdpContextEnforceTimeout() {
        return pdpContextEnforceTimeout;
    }

    public void setPdpContextEnforceTimeout(Timeout pdpContextEnforceTimeout) {
        if (!equalsNullable(this.pdpContextEnforceTimeout, pdpContextEnforceTimeout)) {
            this.pdpContextEnforceTimeout = pdpContextEnforceTimeout;
            setModified();
        }
    }

    public Timeout getRequestEnforceTimeout() {
        return requestEnforceTimeout;
    }

    public void setRequestEnforceTimeout(Timeout requestEnforceTimeout) {
        if (!equalsNullable(this.requestEnforceTimeout, requestEnforceTimeout)) {
            this.requestEnforceTimeout = requestEnforceTimeout;
            setModified();
        }
    }

    public Timeout getSignalingEnforceTimeout() {
        return signalingEnforceTimeout;
    }

    public void setSignalingEnforceTimeout(Timeout signalingEnforceTimeout) {
        if (!equalsNullable(this.signalingEnforceTimeout, signalingEnforceTimeout)) {
            this.signalingEnforceTimeout = signalingEnforceTimeout;
            setModified();
        }
    }

    public Timeout getTunnelEnforceTimeout() {
        return tunnelEnforceTimeout;
    }

    public void setTunnelEnforceTimeout(Timeout tunnelEnforceTimeout) {
        if (!equalsNullable(this.tunnelEnforceTimeout, tunnelEnforceTimeout)) {
            this.tunnelEnforceTimeout = tunnelEnforceTimeout;
            setModified();
        }
    }

    public Timeout getT3ResponseEnforceTimeout() {
        return t3ResponseEnforceTimeout;
    }

    public void setT3ResponseEnforceTimeout(Timeout t3ResponseEnforceTimeout) {
        if (!equalsNullable(this.t3ResponseEnforceTimeout, t3ResponseEnforceTimeout)) {
            this.t3ResponseEnforceTimeout = t3ResponseEnforceTimeout;
            setModified();
        }
    }

    public long getMaximumNumberOfRequests() {
        return maximumNumberOfRequests;
    }

    // No range check here; the 1 to 9999999 bounds are applied only in parseJsonFields.
    public void setMaximumNumberOfRequests(long maximumNumberOfRequests) {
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

    public boolean getPermitParameterErrors() {
        return permitParameterErrors;
    }

    public void setPermitParameterErrors(boolean permitParameterErrors) {
        if (this.permitParameterErrors != permitParameterErrors) {
            this.permitParameterErrors = permitParameterErrors;
            setModified();
        }
    }

    public ModelContainer getPermitParameterSet() {
        return permitParameters;
    }

    // Builds a new list on each call from the container's values, so adding to or removing from
    // the list does not change the map.
    @JsonProperty("permitParameters")
    public List<PermitResponseObjectGroups> getPermitParameters() {
        // Build the list.
        ArrayList parameters = new ArrayList();

        // Add each permit parameter.
        Enumeration objEnum = this.permitParameters.valueEnumeration();
        while (objEnum.hasMoreElements()) {
            parameters.add((PermitResponseObjectGroups) objEnum.nextElement());
        }
        return parameters;
    }

    // put2 stores the item under its own object key; the map is marked modified even if the
    // container already held that key.
    public void addPermitParameter(PermitResponseObjectGroups permit) {
        permitParameters.put2(permit.getObjectKey(), permit);
        setModified();
    }

    // removeItem removes by object, and setModified is called whether or not the item was present.
    public void removePermitParameter(PermitResponseObjectGroups permit) {
        permitParameters.removeItem(permit);
        setModified();
    }

    public ModelContainer getImsiPrefixFilterSet() {
        return imsiPrefixFilters;
    }

    // Same snapshot approach as getPermitParameters, serialized under the name
    // IMSIPrefixFiltering.
    @JsonProperty("IMSIPrefixFiltering")
    public List<MccMncMatch> getIMSIPrefixFiltering() {
        // Build the list.
        ArrayList filters = new ArrayList();

        // Add each prefix.
        Enumeration objEnum = this.imsiPrefixFilters.valueEnumeration();
        while (objEnum.hasMoreElements()) {
            filters.add((MccMncMatch) objEnum.nextElement());
        }
        return filters;
    }

    public void addIMSIPrefixFiltering(MccMncMatch filter) {
        imsiPrefixFilters.put2(filter.getObjectKey(), filter);
        setModified();
    }

    public void removeIMSIPrefixFiltering(MccMncMatch filter) {
        imsiPrefixFilters.removeItem(filter);
        setModified();
    }

    // Reference updates reach the superclass state and then both containers.
    @Override
    public void updateReferences() {
        super.updateReferences();
        this.permitParameters.updateReferences();
        this.imsiPrefixFilters.updateReferences();
    }

    // Clears the modified state of the map and of both owned containers, so the children's edits
    // are not reported again.
    @Override
    public void resetModified() {
        super.resetModified();
        this.permitParameters.resetModified();
        this.imsiPrefixFilters.resetModified();
    }

    /**
     * Detect if all message type ranges are present.
     *
     * @return true if present.
     */
    public boolean hasAllMessageRanges() {
        // The shared action is reset first because findMatch compares rule actions with equals
        // against it.
        matchContext.setDropPacket(false, true);

        // Iterate each range.
        for (int index = 0; index < messageTypeRanges.length; ++index) {
            // Present ?
            if (findMatch(messageTypeRanges[index], matchContext) == null) {
                // Returns false as soon as one of the five ranges has no matching rule.
                return false;
            }
        }

        return true;
    }

    /**
     * Locate the rule matching the range/context.
     *
     * @param range Match rule.
     * @param context Action.
     * @return PrioritizedRule object
     */
    public PrioritizedRule findMatch(GtpMessageMatch range, TypedAction context) {
        // Iterate each sub-match.
        Enumeration ruleEnum = this.getMatchRules().enumerateRules();
        // Rules are scanned in the order the superclass enumerates them; the first rule that
        // matches both range and action is returned.
        while (ruleEnum.hasMoreElements()) {
            // lastMatch is set on every step, so after a miss it holds the last rule visited, not
            // null.
            this.lastMatch = (PrioritizedRule) ruleEnum.nextElement();

            // Match ?
            if (this.lastMatch.getMatch() instanceof GtpMessageMatch
                    && ((GtpMessageMatch) this.lastMatch.getMatch()).equals(range)
                    && (this.lastMatch.getAction() != null && this.lastMatch.getAction().equals(context))) {
                // A match needs a GtpMessageMatch equal to the range and a non-null action equal
                // to the context.
                return this.lastMatch;
            }
        }

        return null;
    }

    /*
     * Ensure the correct set of message type matches are added
     */
    public void ensureMatches() {
        // Each missing range gets a new rule wrapping the shared range object and the shared
        // action, so calling this again adds nothing.
        matchContext.setDropPacket(false, true);

        // Iterate each range.
        for (int index = 0; index < messageTypeRanges.length; ++index) {

            // Present ?
            this.lastMatch = findMatch(messageTypeRanges[index], matchContext);
            if (this.lastMatch == null) {
                // Add it.
                addRule(new PrioritizedRule(messageTypeRanges[index], matchContext));
            }
        }
    }

    // Reverse of ensureMatches: removes the first rule found for each of the five ranges, and
    // skips ranges with no rule.
    public void removeMatches() {
        matchContext.setDropPacket(false, true);

        // Iterate each range.
        for (int index = 0; index < messageTypeRanges.length; ++index) {

            // Present ?
            this.lastMatch = findMatch(messageTypeRanges[index], matchContext);
            if (this.lastMatch != null) {
                // Remove it.
                removeRule(this.lastMatch);
            }
        }
    }


    /*
     *  override to check match conditions to detect conflicts.
     */
    @Override
    public void checkInspectConflicts(final int kind, final String name, Vector conflicts) {
        // Only kind 13 is checked. A permit parameter whose from or to group name equals the given
        // name makes this map a conflict.
        if (kind == 13) {
            Enumeration enumParam = this.permitParameters.valueEnumeration();
            while (enumParam.hasMoreElements()) {
                PermitResponseObjectGroups param = (PermitResponseObjectGroups) enumParam.nextElement();
                // Compares names with equals on the group names, so a parameter with a null group
                // name would throw here.
                if (param.getFromObjectGroupName().equals(name) || param.getToObjectGroupName().equals(name)) {
                    Assignment entry = new Assignment();
                    entry.update(this, "GTP inspect map " + getMapName());
                    conflicts.add(entry);
                    // Returns after the first hit, so each map adds at most one conflict entry
                    // however many parameters refer to the name.
                    return;
                }
            }
        }
    }


    @Override
    public ObjectKind getKind() {
        return ObjectKind.INSPECT_MAP_FOR_GTP;
    }



    /**
     * Reject fractional hours, minutes or seconds in a timeout node.
     * Exception thrown if any error to become a BAD_INPUT.
     *
     */
    public void validateTimeoutFields(JsonNode jsonNode, String tag) throws ValidationException {

        // hours, minutes and seconds must all be present in the node; a missing one is rejected.
        // Fractional values such as 1.5, or even 1.0, are rejected.
        if (jsonNode.get("hours") == null || jsonNode.get("hours").isFloatingPointNumber()) {
            throw new ValidationException("Hours is Invalid in " + tag + ".", tag);
        }

        // A value such as 30 or "30" passes; 30.0 fails because Jackson stores it as a
        // floating-point node.
        if (jsonNode.get("minutes") == null || jsonNode.get("minutes").isFloatingPointNumber()) {
            throw new ValidationException("Minutes is Invalid in " + tag + ".", tag);
        }
        if (jsonNode.get("seconds") == null || jsonNode.get("seconds").isFloatingPointNumber()) {
            throw new ValidationException("Seconds is Invalid in " + tag + ".", tag);
        }

    }

    /**
     * Parse the POST/PUT JSON fields to this object.
     * Exception thrown if any error to become a BAD_INPUT.
     */
    @Override
    public void parseJsonFields(JsonNode jsonNode) throws ValidationException {

        // permit parameter items json parsing.
        final String ARRAY_ERROR_MSG =
            "NetworkObjectGroups requires set of both {toObjectGroup and fromObjectGroup} in 'permitParameters'.";

        // Field label reported with the array errors for missing groups or missing objectId.
        final String ARRAY_ERROR_LABEl = "toObjectGroup/fromObjectGroup";

        // Each element of the permitParameters array must name both network object groups by
        // objectId; the kind is optional.
        JsonNode tempNode = jsonNode.get("permitParameters");
        final String NETWORK_REF_KIND = "objectRef#NetworkObjGroup";

        if (tempNode != null) {

            // Group names are looked up in the device's context database, which is fetched once
            // for the whole array.
            NatConfig natConfig = AsdmMainWindow.getFirePowerDevice().getContextDb();

            // Items are added one by one, so when a later item fails, the earlier ones are already
            // in the container.
            for (int i = 0; i < tempNode.size(); i++) {

                JsonNode itemNode = tempNode.get(i);

                JsonNode toNetworkObjectGroup = itemNode.get("toObjectGroup");
                JsonNode fromNetworkObjectGroup = itemNode.get("fromObjectGroup");

                JsonNode kindNode = null;

                // Either group missing rejects the whole request before any lookup.
                if (toNetworkObjectGroup == null || fromNetworkObjectGroup == null) {
                    throw new ValidationException(ARRAY_ERROR_MSG, ARRAY_ERROR_LABEl);
                }

                // 'objectId' is mandatory for time toObjectGroup/fromObjectGroup can be allowed
                if (toNetworkObjectGroup.get("objectId") == null || fromNetworkObjectGroup.get("objectId") == null) {
                    // Both groups need an objectId, because the objectId text is the name used for
                    // the lookup below.
                    throw new ValidationException(
                            "NetworkObjectGroups requires set of both {toObjectGroup and fromObjectGroup} in that objectId is required  'permitParameters'.",
                            ARRAY_ERROR_LABEl);

                }

                // 'kind' is optional but if provided it must be ref#NetworkObjGroup
                kindNode = toNetworkObjectGroup.get("kind");
                // When present, kind must be exactly "objectRef#NetworkObjGroup"; for example
                // "objectRef#NetworkObj" is rejected.
                if (kindNode != null && !kindNode.asText().equals(NETWORK_REF_KIND)) {
                    throw new ValidationException("Invalid kind: " + kindNode.asText(), "kind");
                }

                kindNode = fromNetworkObjectGroup.get("kind");
                if (kindNode != null && !kindNode.asText().equals(NETWORK_REF_KIND)) {
                    throw new ValidationException("Invalid kind: " + kindNode.asText(), "kind");
                }

                String toNetwork = toNetworkObjectGroup.get("objectId").asText();
                String fromNetwork = fromNetworkObjectGroup.get("objectId").asText();

                // Lookup results are cast to CompositeAddress; a null result is checked below,
                // with the to group checked before the from group.
                CompositeAddress fromNetworkObjGrp = (CompositeAddress) natConfig.findAnyByName(fromNetwork);
                CompositeAddress toNetworkObjGrp = (CompositeAddress) natConfig.findAnyByName(toNetwork);

                if (toNetworkObjGrp == null) {
                    throw new ValidationException("toNetworkObjectGroup '" + toNetwork + "' does not exist.",
                            "toObjectGroup");
                }

                if (fromNetworkObjGrp == null) {
                    throw new ValidationException("fromNetworkObjectGroup '" + fromNetwork + "' does not exist.",
                            "fromNetworkObjGroup");
                }

                // Both groups are resolved, so the pair is stored under its object key through
                // addPermitParameter.
                PermitResponseObjectGroups obGroup = new PermitResponseObjectGroups(toNetworkObjGrp, fromNetworkObjGrp);
                this.addPermitParameter(obGroup);

            }
        }

        // Must be a JSON boolean; the string "true" is rejected. When absent, the current value is
        // kept.
        tempNode = jsonNode.get("permitParameterErrors");

        // verifying the attribute type.
        if (tempNode != null) {
            // false by default only if a true value is specified explicitly, will it be set to true.
            if (!tempNode.isBoolean()) {
                throw new ValidationException("Invalid permitParameterErrors attribute '" + tempNode.asText() + "'.",
                        "permitParameterErrors");
            } else {
                this.permitParameterErrors = tempNode.asBoolean();
            }

        }

        // The text must parse as a long, so "abc" and "200.5" fail before the range check.
        tempNode = jsonNode.get("maximumNumberOfRequests");

        // verifying the attribute type.
        if (tempNode != null) {

            try {
                Long.parseLong(tempNode.asText());
            } catch (Exception e) {
                throw new ValidationException(
                        "Invalid non-numeric maximumNumberOfRequests attribute '" + tempNode.asText() + "'.",
                        "maximumNumberOfRequests");
            }

            // Accepted range is 1 to 9999999: 200 passes, 0 and 10000000 are rejected.
            long num = tempNode.asLong();
            if (num < UNSET_VALUE || num < MIN_REQUESTS_LIMIT || num > MAX_REQUESTS_LIMIT) {
                throw new ValidationException("maximumNumberOfRequests must be between 1 and 9999999",
                        "maximumNumberOfRequests");
            }

            // The field is assigned directly instead of through the setter.
            this.maximumNumberOfRequests = tempNode.asLong();
        }


        // verifying the attribute type.
        tempNode = jsonNode.get("maximumNumberOfTunnels");
        // Same parse and range rules as the request limit, applied to the tunnel limit.
        if (tempNode != null) {

            try {
                Long.parseLong(tempNode.asText());
            } catch (Exception e) {
                throw new ValidationException(
                        "Invalid non-numeric maximumNumberOfTunnels attribute '" + tempNode.asText() + "'.",
                        "maximumNumberOfTunnels");
            }

            long num = tempNode.asLong();
            if (num < UNSET_VALUE || num < MIN_TUNNELS_LIMIT || num > MAX_TUNNELS_LIMIT) {
                throw new ValidationException("maximumNumberOfTunnels must be between 1 and 9999999",
                        "maximumNumberOfTunnels");
            }

            this.maximumNumberOfTunnels = tempNode.asLong();
        }

        // All six timeout blocks follow one pattern: if the node is present, validate its three
        // fields, then build a new Timeout from their int values.
        int hours, minutes, seconds;
        final String TIMEOUT_ENDPOINT = "EndPointEnforceTimeout";
        tempNode = jsonNode.get(TIMEOUT_ENDPOINT);
        if (tempNode != null) {
            // Validation runs first, so the get calls below never see a missing field.
            validateTimeoutFields(tempNode, TIMEOUT_ENDPOINT);

            // For example {"hours":0,"minutes":30,"seconds":0} becomes Timeout(0, 30, 0), the
            // endpoint default.
            hours = tempNode.get("hours").asInt();
            minutes = tempNode.get("minutes").asInt();
            seconds = tempNode.get("seconds").asInt();
            this.endPointEnforceTimeout = new Timeout(hours, minutes, seconds);
        }

        final String TIMEOUT_PDPCONTEXT = "PdpContextEnforceTimeout";
        tempNode = jsonNode.get(TIMEOUT_PDPCONTEXT);
        if (tempNode != null) {
            validateTimeoutFields(tempNode, TIMEOUT_PDPCONTEXT);

            hours = tempNode.get("hours").asInt();
            minutes = tempNode.get("minutes").asInt();
            seconds = tempNode.get("seconds").asInt();
            this.pdpContextEnforceTimeout = new Timeout(hours, minutes, seconds);
        }

        final String TIMEOUT_REQUEST = "RequestEnforceTimeout";
        tempNode = jsonNode.get(TIMEOUT_REQUEST);
        if (tempNode != null) {
            validateTimeoutFields(tempNode, TIMEOUT_REQUEST);
            hours = tempNode.get("hours").asInt();
            minutes = tempNode.get("minutes").asInt();
            seconds = tempNode.get("seconds").asInt();
            this.requestEnforceTimeout = new Timeout(hours, minutes, seconds);
        }

        final String TIMEOUT_SIGNALING = "SignalingEnforceTimeout";
        tempNode = jsonNode.get(TIMEOUT_SIGNALING);
        if (tempNode != null) {
            validateTimeoutFields(tempNode, TIMEOUT_SIGNALING);
            hours = tempNode.get("hours").asInt();
            minutes = tempNode.get("minutes").asInt();
            seconds = tempNode.get("seconds").asInt();

            this.signalingEnforceTimeout = new Timeout(hours, minutes, seconds);
        }

        final String TIMEOUT_TUNNEL = "TunnelEnforceTimeout";
        tempNode = jsonNode.get(TIMEOUT_TUNNEL);
        if (tempNode != null) {
            validateTimeoutFields(tempNode, TIMEOUT_TUNNEL);
            hours = tempNode.get("hours").asInt();
            minutes = tempNode.get("minutes").asInt();
            seconds = tempNode.get("seconds").asInt();

            this.tunnelEnforceTimeout = new Timeout(hours, minutes, seconds);
        }

        final String TIMEOUT_T3RESPONSE = "T3ResponseEnforceTimeout";
        tempNode = jsonNode.get(TIMEOUT_T3RESPONSE);
        if (tempNode != null) {
            validateTimeoutFields(tempNode, TIMEOUT_T3RESPONSE);
            hours = tempNode.get("hours").asInt();
            minutes = tempNode.get("minutes").asInt();
            seconds = tempNode.get("seconds").asInt();

            this.t3ResponseEnforceTimeout = new Timeout(hours, minutes, seconds);
        }

        // json parsing: IMSIPrefixFiltering array.
        tempNode = jsonNode.get("IMSIPrefixFiltering");
        // Each array item must carry both mcc and mnc as integers in 0 to 999.
        if (tempNode != null) {

            for (int i = 0; i < tempNode.size(); i++) {

                JsonNode itemNode = tempNode.get(i);

                JsonNode mncNode = itemNode.get("mnc");
                JsonNode mccNode = itemNode.get("mcc");
                String mccValue;
                String mncValue;

                // A missing code rejects the request before any parsing.
                if (mncNode == null || mccNode == null) {
                    throw new ValidationException("Required both mnc and mcc attribute to process.",
                            "IMSIPrefixFiltering");
                }

                int mccInt;
                int mncInt;

                // asText lets both numeric JSON values and numeric strings through to parseInt.
                mccValue = mccNode.asText();
                mncValue = mncNode.asText();

                // Non-numeric text or a value too large for an int lands in the catch block and is
                // reported with both raw values.
                try {
                    mccInt = Integer.parseInt(mccValue);
                    mncInt = Integer.parseInt(mncValue);
                } catch (Exception exe) {
                    throw new ValidationException("Invalid non-numeric mcc/mnc ["
                            + mccValue + "/" + mncValue + "]"
                            + " attribute.", "IMSIPrefixFiltering");
                }

                // Range checks run only after both codes parse, so a bad mnc is found only when
                // the mcc is numeric.
                if (mccInt < UNSET_VALUE || mccInt > MAX_MCC_MNC) {
                    throw new ValidationException("The mobile country code must be between 0 and 999", "mcc");
                }

                if (mncInt < UNSET_VALUE || mncInt > MAX_MCC_MNC) {
                    throw new ValidationException("The mobile network code must be between 0 and 999", "mnc");
                }

                // The parsed ints are turned back into strings, so "001" is stored as "1" and
                // leading zeros are dropped.
                this.addIMSIPrefixFiltering(new MccMncMatch(String.valueOf(mccInt), String.valueOf(mncInt)));
            }
        }

        // Match rules here are only checked; nothing from this array is stored on the map by this
        // method.
        tempNode = jsonNode.get("inspectClassMatchRules");
        if (tempNode != null) {

            for (int i = 0; i < tempNode.size(); i++) {

                JsonNode itemNode = tempNode.get(i);
                JsonNode kindNode = itemNode.get("kind");
                // kind is optional, but when present, its trimmed text must be exactly
                // "object#InspectClassMatchRule".
                if (kindNode != null) {
                    String kind = kindNode.asText().trim();
                    if (kind.isEmpty() || !kind.equals("object#InspectClassMatchRule")) {
                        throw new ValidationException("kind is Invalid in InspectClassMatchRules.", "inspectClassMatchRules");
                    }
                }

                JsonNode matchDataNode = itemNode.get("matchData");
                JsonNode actionDataNode = itemNode.get("actionData");
                // Items missing matchData or actionData skip the remaining checks.
                if (matchDataNode != null && actionDataNode != null) {

                    JsonNode matchOrNotNode = matchDataNode.get("matchOrNot");
                    JsonNode fieldNameNode = matchDataNode.get("fieldName");
                    JsonNode rateValueNode = actionDataNode.get("rateLimitValue");
                    JsonNode primaryActionNode = actionDataNode.get("primaryAction");

                    // matchOrNot must be a JSON boolean when present; without it the action checks
                    // are skipped.
                    if (matchOrNotNode != null) {
                        if (!matchOrNotNode.isBoolean()) {
                            throw new ValidationException("Invalid input for matchOrNot", "matchOrNot");
                        }
                        // With matchOrNot false, a rate limit on a field named "message v..." is
                        // rejected first; otherwise a NO_ACTION primary action is rejected.
                        if (!matchOrNotNode.asBoolean()) {
                            if (rateValueNode != null && rateValueNode.asLong() != TypedAction.NO_RATE_LIMIT
                                    && fieldNameNode != null
                                    && fieldNameNode.asText().startsWith("message v")) {
                                throw new ValidationException("matchOrNot attribute cannot be false when rate limit is configured",
                                        "matchOrNot");
                            } else if (primaryActionNode != null && primaryActionNode.asText().equals("NO_ACTION")) {
                                throw new ValidationException("matchOrNot attribute is 'false', primaryAction attribute cannot be 'NO_ACTION'",
                                        "primaryAction");
                            }
                        }
                        // With matchOrNot true, the only rejected pairing is NO_RATE_LIMIT
                        // together with NO_ACTION, since that rule would do nothing.
                        if (matchOrNotNode.asBoolean()) {
                            if (rateValueNode != null && rateValueNode.asLong() == TypedAction.NO_RATE_LIMIT
                                    && primaryActionNode != null
                                    && primaryActionNode.asText().equals("NO_ACTION")) {
                                throw new ValidationException("Rate limit value must be in range 1 to 4294967295.",
                                        "rateLimitValue");
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Check a set of tag-fields for valid input.
     *
     * @param fields Set of fields.
     * @param errs Collected errors.
     * @param requestMethod Request method.
     * @param name Requested map name.
     * @return true if valid.
     */
    @Override
    public boolean validateFields(List<String> fields, ErrorResponse errs, String requestMethod, String name)
    {
        // The superclass check runs first, but this method decides its own return value.
        super.validateFields(fields, errs, requestMethod, name);

        // On EDIT the map name must match the requested name, so a map cannot be renamed through
        // an edit.
        if ("EDIT".equals(requestMethod)) {
            if (!name.equals(getMapName())) {
                errs.addErrorEntry("Error", "NAME-NOT-EDITABLE","name", "name cannot be changed.");
                return false;
            }
        }

        // Each timeout runs its own validate in turn, and the first failure ends the check with
        // false.
        if ((getEndPointEnforceTimeout() != null) && !getEndPointEnforceTimeout().validate(errs, requestMethod)) {
            return false;
        }

        if ((getPdpContextEnforceTimeout() != null) && !getPdpContextEnforceTimeout().validate(errs, requestMethod)) {
            return false;
        }

        if ((getRequestEnforceTimeout() != null) && !getRequestEnforceTimeout().validate(errs, requestMethod)) {
            return false;
        }

        if ((getSignalingEnforceTimeout() != null) && !getSignalingEnforceTimeout().validate(errs, requestMethod)) {
            return false;
        }

        if ((getTunnelEnforceTimeout() != null) && !getTunnelEnforceTimeout().validate(errs, requestMethod)) {
            return false;
        }

        if ((getT3ResponseEnforceTimeout() != null) && !getT3ResponseEnforceTimeout().validate(errs, requestMethod)) {
            return false;
        }
        // t3 should not greater than request
        Timeout t3 = getT3ResponseEnforceTimeout();
        // The T3 response timeout may not be later than the request timeout; with the defaults,
        // 00:00:20 against 00:01:00 passes. The error text names the current request timeout as
        // the upper bound.
        if ((t3 != null) && t3.compareTo(this.requestEnforceTimeout) == 1) {
            errs.addErrorEntry("Error", "INVALID-TIMEOUT", "EnforceTimeoutT3Response",
                    "Timeout value must be between 00:00:01 and " + getRequestEnforceTimeout().toString());
            return false;
        }

        // Reached only when the name, all six timeouts and the T3-to-request ordering pass.
        return true;
    }

}
