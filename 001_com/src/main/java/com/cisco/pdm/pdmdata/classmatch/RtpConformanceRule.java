package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Vector;

/**
 * Base class for inspect policy-maps that hold the RTP conformance and
 * enforce payload type settings.
 */
@JsonPropertyOrder({
        "enableRtpConformance",
        "enforcePayloadType",
})
public abstract class RtpConformanceRule extends InspectPolicyMap {

    @JsonProperty("enableRtpConformance")
    private boolean rtpConformanceEnabled;

    @JsonProperty("enforcePayloadType")
    private boolean enforcePayloadType;

    public boolean equals(Object o) {
        if (o == null || !(o instanceof RtpConformanceRule)) return false;

        RtpConformanceRule rcr = (RtpConformanceRule) o;
        return super.equals(rcr) && (rtpConformanceEnabled == rcr.rtpConformanceEnabled) &&
                (enforcePayloadType == rcr.enforcePayloadType);
    }

    public int hashCode() {
        // Each flag adds 1, so with both set this adds 2. It uses the same fields as equals().
        return super.hashCode() + (rtpConformanceEnabled ? 1 : 0) +
                (enforcePayloadType ? 1 : 0);
    }

    @Override
    public void generateDeltaExtras(ConfigObject original, Vector cmds) {
        RtpConformanceRule orig = (RtpConformanceRule) original;
        // A missing original counts as both options off. describeOptions throws if either side has
        // enforce set without conformance.
        addStringDeltaSimple(cmds, describeOptions(orig != null ? orig.rtpConformanceEnabled : false,
                orig != null ? orig.enforcePayloadType : false),
                describeOptions(rtpConformanceEnabled, enforcePayloadType), "{0}");
    }

    protected RtpConformanceRule(String name, String type) {
        super(name, type);
    }

    /**
     * For Policy Map, gets the enable RTP conformance attribute.
     *
     * @return returns true if enable RTP conformance is set for the policy map, false otherwise.
     */
    public boolean isRtpConformanceEnabled() {
        return rtpConformanceEnabled;
    }

    /**
     * For Policy Map, sets the RTP conformance attribute.  Disabling it also
     * clears enforce payload type.
     *
     * @param rtpConformanceEnabled true to enable RTP conformance, false otherwise
     */
    public void setRtpConformanceEnabled(boolean rtpConformanceEnabled) {
        if (this.rtpConformanceEnabled != rtpConformanceEnabled) {
            this.rtpConformanceEnabled = rtpConformanceEnabled;
            // Turning conformance off also clears enforce, keeping the pair valid. Turning it on
            // leaves enforce off.
            if (!rtpConformanceEnabled) {
                this.enforcePayloadType = false;
            }
            setModified();
        }
    }

    /**
     * For Policy Map, gets the enforce payload type attribute.
     *
     * @return returns true if enforce payload type is enabled for the policy map, false otherwise.
     */
    public boolean isEnforcePayloadType() {
        return enforcePayloadType;
    }

    /**
     * For Policy Map, sets enforce payload type attribute.
     *
     * @param enforcePayloadType true to enable enforce payload type, false otherwise
     */
    public void setEnforcePayloadType(boolean enforcePayloadType) {
        // Throws before any field changes, so a rejected call leaves the state untouched.
        if (!rtpConformanceEnabled && enforcePayloadType){
            throw new UnsupportedOperationException("Cannot configure enforce payload if RTP conformance is not enabled.");
        }
        if (this.enforcePayloadType != enforcePayloadType) {
            this.enforcePayloadType = enforcePayloadType;
            setModified();
        }
    }

  // (true, true) gives "rtp-conformance enforce-payloadtype", (true, false) gives
  // "rtp-conformance", and (false, false) gives "".
  private static String describeOptions(boolean rtpConformance, boolean enforcePayload) {
    if (enforcePayload && !rtpConformance)
      throw new UnsupportedOperationException("Cannot configure enforce payload if RTP conformance is not enabled.");
    String provider = rtpConformance ? "rtp-conformance" : "";
    provider += enforcePayload ? " enforce-payloadtype" : "";
    return provider;
  }

  @Override
  public void readJson(JsonNode root) throws InspectMapException {
    // Absent keys leave fields unchanged. Fields are set directly, so no modified flag is raised
    // and an invalid pair is accepted here; validateInspectMap reports it.
    JsonNode n = root.get("enableRtpConformance");
    if (n != null) {
      if (!n.isBoolean()) {
        throw new InspectMapException("Invalid enableRtpConformance attribute '" + n.asText() + "'.", "enableRtpConformance");
      }
      rtpConformanceEnabled = n.asBoolean();
    }

    n = root.get("enforcePayloadType");
    if (n != null) {
      if (!n.isBoolean()) {
        throw new InspectMapException("Invalid enforcePayloadType attribute '" + n.asText() + "'.", "enforcePayloadType");
      }
      this.enforcePayloadType = n.asBoolean();
    }
  }

    /**
     * Checks the configuration for specific errors and adds them to the
     * error response.
     */
    @Override
    public boolean validateInspectMap(List<String> ids, ErrorResponse errorResponse, String parentType, String lineKey) {
        // Passes the policy name, not the caller's lineKey, to the parent check.
        super.validateInspectMap(ids, errorResponse, parentType, getPolicyName());

    if (!rtpConformanceEnabled && enforcePayloadType) {
        errorResponse.addMessage("Error", "RTP-CONFORMANCE-INVALID-SETTING", "enforcePayloadType", null);
        }
        // The result reflects every message in the response, including ones added before this
        // call.
        return errorResponse.isValid();
    }
}
