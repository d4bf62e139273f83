/*
 * Presents the connection settings of one service policy rule as a REST object and writes
 * validated changes back to that rule. The rule constructor copies the rule's limits, timeouts,
 * TTL decrement, TCP state bypass and flow offload into plain fields, filling in default objects
 * where the rule has none. The JSON constructor builds a detached object from a request body, with
 * no rule. An update calls validateChanges on the rule-backed object with the parsed request and
 * then applyFrom, which edits the rule and uses the rule-backed object's flags to decide whether
 * existing entries are replaced. resetToDefaults removes those entries instead, and getSelfLink
 * builds the URL from the kind, the name and, for non-global rules, the interface.
 */
package com.cisco.pdm.pdmdata.restdata;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeouts;
import com.cisco.pdm.pdmdata.policy.DecrementTtl;
import com.cisco.pdm.pdmdata.policy.FlowOffloadRule;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.TcpStateBypass;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;
import java.util.regex.Matcher;

@JsonPropertyOrder({"name","maxConnections","tcpTimeout","randomizeSeqNumber","decrementTTL","skipTCPStateTracking","flowOffload"})
public class ConnectionLimits extends ConfigObject {

    // Upper bounds for each connection count in validateMaxConnections; the extended bound applies
    // when feature 238 is enabled.
    final public int MAX_CONNECTIONS_DEFAULT  = 65535;
    final public int MAX_CONNECTIONS_EXTENDED = 2000000;

    @JsonProperty(value="name",required = true)
    String name;

    // Null in objects built by the JSON constructor, so applyFrom, resetToDefaults and the
    // interface step of getSelfLink need an object built by the rule constructor.
    ServicePolicyRule rule;

    // Takes the isLocalRule argument in the rule constructor and keeps its initial true in the
    // JSON constructor; when false, getSelfLink fills in the interface id.
    boolean global = true;
    @JsonProperty("maxConnections")
    com.cisco.pdm.pdmdata.policy.ConnectionLimits maxConnections;
    @JsonProperty("tcpTimeout")
    ConnectionTimeouts tcpTimeout;
    @JsonProperty("randomizeSeqNumber")
    boolean randomizeSeqNumber = true;
    @JsonProperty("decrementTTL")
    boolean decrementTtl = false;
    @JsonProperty("skipTCPStateTracking")
    boolean skipTcpStateTracking = false;
    @JsonProperty("flowOffload")
    boolean flowOffload = false;

    // A null rule leaves every field at its initializer: no name, null limits and timeouts,
    // randomization on and the other three flags off.
    public ConnectionLimits(ServicePolicyRule rule, boolean isLocalRule) {
        if (rule != null) {
            this.name = rule.getDefinition().getName();
            this.rule = rule;
            global = isLocalRule;
            maxConnections = rule.getConnectionLimits();
            tcpTimeout = rule.getConnectionTimeouts();
            if (maxConnections != null) {
                int x = maxConnections.getRandomSeqMode();
                // Randomization counts as on when the rule's mode is enabled or default, so only
                // an explicit disable reads as false.
                randomizeSeqNumber = x == com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_ENABLE || x == com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_DEFAULT;
            } else {
                // With no limits on the rule a fresh limits object is used, so maxConnections is
                // never null on a rule-backed object; tcpTimeout gets the same treatment below.
                maxConnections = new com.cisco.pdm.pdmdata.policy.ConnectionLimits();
            }
            if (tcpTimeout == null)
                tcpTimeout = new ConnectionTimeouts();
            // Each optional rule entry sets its flag only when present; an absent entry leaves the
            // flag false.
            DecrementTtl r = rule.getDecrementTtl();
            if (r != null)
                decrementTtl = r.getDecrementMode() == DecrementTtl.ENABLED;
            TcpStateBypass r1 = rule.getTcpStateBypass();
            if (r1 != null)
                skipTcpStateTracking = r1.isEnabled();
            FlowOffloadRule r2 = rule.getFlowOffloadRule();
            if (r2 != null)
                flowOffload = r2.isEnabled();
        }
    }

    // Builds a detached request object: rule stays null and global keeps its initial true.
    @JsonCreator
    public ConnectionLimits(@JsonProperty("name") String name,
                            @JsonProperty("maxConnections") com.cisco.pdm.pdmdata.policy.ConnectionLimits maxConnections,
                            @JsonProperty("tcpTimeout") ConnectionTimeouts tcpTimeout,
                            @JsonProperty("randomizeSeqNumber") boolean randomizeSeqNumber,
                            @JsonProperty("decrementTTL") boolean decrementTtl,
                            @JsonProperty("skipTCPStateTracking") boolean skipTcpStateTracking,
                            @JsonProperty("flowOffload") boolean flowOffload) {
        this.name = name;
        this.maxConnections = maxConnections;
        this.tcpTimeout = tcpTimeout;
        this.randomizeSeqNumber = randomizeSeqNumber;
        this.decrementTtl = decrementTtl;
        this.skipTcpStateTracking = skipTcpStateTracking;
        this.flowOffload = flowOffload;
    }

    public com.cisco.pdm.pdmdata.policy.ConnectionLimits getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(com.cisco.pdm.pdmdata.policy.ConnectionLimits maxConnections) {
        this.maxConnections = maxConnections;
    }

    public ConnectionTimeouts getTcpTimeout() {
        return tcpTimeout;
    }

    public void setTcpTimeout(ConnectionTimeouts tcpTimeout) {
        this.tcpTimeout = tcpTimeout;
    }

    public boolean isRandomizeSeqNumber() {
        return randomizeSeqNumber;
    }

    public void setRandomizeSeqNumber(boolean randomizeSeqNumber) {
        this.randomizeSeqNumber = randomizeSeqNumber;
    }

    public boolean isDecrementTtl() {
        return decrementTtl;
    }

    public void setDecrementTtl(boolean decrementTtl) {
        this.decrementTtl = decrementTtl;
    }

    public boolean isSkipTcpStateTracking() {
        return skipTcpStateTracking;
    }

    public void setSkipTcpStateTracking(boolean skipTcpStateTracking) {
        this.skipTcpStateTracking = skipTcpStateTracking;
    }

    public boolean isFlowOffload() {
        return flowOffload;
    }

    public void setFlowOffload(boolean flowOffload) {
        this.flowOffload = flowOffload;
    }

    // Resolves the firewall from the current device.
    @Override
    public Firewall getFirewall() {
        return MainFrameController.currentDevice();
    }

    // True only for a rule-backed object whose rule definition is the default inspection;
    // validateChanges rejects edits to it.
    public boolean isDefaultInspection() {
        if (rule != null && rule.getDefinition().getDefaultInspection())
            return true;
        else
            return false;
    }
    // A null limits object passes; otherwise the four counts are checked in order and only the
    // first out-of-range one is reported.
    public boolean validateMaxConnections(ErrorResponse e) {
        if (maxConnections == null)
            return true;
        // Example: with feature 238 enabled, 100000 passes; without it, anything above 65535
        // fails.
        int maxValue = MainFrameController.currentDevice().isFeatureEnabled(238) ? MAX_CONNECTIONS_EXTENDED : MAX_CONNECTIONS_DEFAULT;

        int maxTcpConn = maxConnections.getMaxTcpConn();
        int maxEmbryonicConn = maxConnections.getMaxEmbryonicConn();
        int maxPerClientConn = maxConnections.getMaxPerClientConn();
        int maxPerClientEmbryonicConn = maxConnections.getMaxPerClientEmbryonicConn();

        if (maxTcpConn < 0 || maxTcpConn > maxValue) {
            e.addMessage("Error", "INVALID-DATA", "maxTCPConn",
                    "Maximum Connections must be from 0 to " + maxValue + ".");
            return false;
        }else if (maxEmbryonicConn < 0 || maxEmbryonicConn > maxValue) {
            e.addMessage("Error", "INVALID-DATA", "maxEmbryonicConn",
                    "Maximum Embryonic Connections must be from 0 to " + maxValue + ".");
            return false;
        }else if (maxPerClientConn < 0 || maxPerClientConn > maxValue) {
            e.addMessage("Error", "INVALID-DATA", "maxPerClientConn",
                    "Maximum Per Client Connections must be from 0 to " + maxValue + ".");
            return false;
        }else if (maxPerClientEmbryonicConn < 0 || maxPerClientEmbryonicConn > maxValue) {
            e.addMessage("Error", "INVALID-DATA", "maxPerClientEmbryonicConn",
                    "Maximum Per Client Embryonic Connections must be from 0 to " + maxValue + ".");
            return false;
        }
        else {
            return true;
        }
    }

    // A null timeouts object passes. Each timeout is skipped when it holds its default or
    // unlimited label; otherwise it must normalize within the stated range, and a null from
    // normalizeTimeout means it did not. The three string getters must not return null. Only the
    // first failure is reported.
    public boolean validateTcpTimeouts(ErrorResponse e) {
        if (tcpTimeout == null)
            return true;
        String timeout = tcpTimeout.getConnTimeout();
        String embryonicTimeout = tcpTimeout.getEmbryonicTimeout();
        String halfClosedTimeout = tcpTimeout.getHalfClosedTimeout();

        // Shared message tail; each check puts its own kind, such as "TCP" or "Embryonic", in
        // front.
        String a = " connection timeout value must be of the format HH:MM:SS. Valid range is ";

        if (!timeout.equals(ConnectionTimeouts.defaultConnTimeoutLabel) &&
                !timeout.equals(ConnectionTimeouts.unlimitedLabel) &&
                ConnectionTimeouts.normalizeTimeout(timeout, ConnectionTimeouts.defaultTcpIdleTimeout, ConnectionTimeouts.defaultConnTimeoutAlt) == null) {
            e.addMessage("Error", "INVALID-DATA", "connTimeout",
                    "TCP" + a + ConnectionTimeouts.defaultTcpIdleTimeout + " - " + ConnectionTimeouts.defaultConnTimeoutAlt);
            return false;
        }

        if (!embryonicTimeout.equals(ConnectionTimeouts.defaultEmbryonicLabel) &&
                !embryonicTimeout.equals(ConnectionTimeouts.unlimitedLabel) &&
                ConnectionTimeouts.normalizeTimeout(embryonicTimeout, ConnectionTimeouts.defaultEmbryonicMinTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt) == null) {
            e.addMessage("Error", "INVALID-DATA", "embryonicConnTCPTimeout",
                    "Embryonic" + a + ConnectionTimeouts.defaultEmbryonicMinTimeout + " - " + ConnectionTimeouts.defaultDcdTimeoutAlt);
            return false;
        }
        // The half-closed lower bound depends on the device: the FWSM family uses its own minimum,
        // while other devices use the DCD retry timeout when feature 243 is on and the idle
        // timeout otherwise.
        if (!halfClosedTimeout.equals(ConnectionTimeouts.defaultHalfClosedLabel) &&
                !halfClosedTimeout.equals(ConnectionTimeouts.unlimitedLabel)) {
            if (MainFrameController.currentDevice().isFwsmFamily()) {
                if (ConnectionTimeouts.normalizeTimeout(halfClosedTimeout, ConnectionTimeouts.defaultHalfClosedMinTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt2) == null) {
                    e.addMessage("Error", "INVALID-DATA", "halfClosedConnTimeout",
                            "Half-closed" + a + ConnectionTimeouts.defaultHalfClosedMinTimeout + " - " + ConnectionTimeouts.defaultDcdTimeoutAlt2);
                    return false;
                }
            } else {
                boolean enableDcd = MainFrameController.currentDevice().isFeatureEnabled(243);
                if (ConnectionTimeouts.normalizeTimeout(halfClosedTimeout, enableDcd ? ConnectionTimeouts.defaultDcdRetryTimeout : ConnectionTimeouts.defaultIdleTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt2) == null) {
                    e.addMessage("Error", "INVALID-DATA", "halfClosedConnTimeout",
                            "Half-closed" + a + (enableDcd ? ConnectionTimeouts.defaultDcdRetryTimeout : ConnectionTimeouts.defaultIdleTimeout) + " - " + ConnectionTimeouts.defaultDcdTimeoutAlt2);
                    return false;
                }
            }
        }
        // DCD values are checked only when feature 74 is enabled and the DCD timeout is not the
        // zero timeout; retries must then lie in 1 to 255.
        if (MainFrameController.currentDevice().isFeatureEnabled(74) && !tcpTimeout.getDcdTimeoutValue().equals(ConnectionTimeouts.zeroTimeout)) {
            int n = tcpTimeout.getDcdRetriesValue();
            if (n <1 || n > 255) {
                e.addMessage("Error", "INVALID-DATA", "dcdRetries",
                        "Dead connection detection retries value is invalid.  Retries value must be in the range from 1 to 255.");
                return false;
            }
            String s = tcpTimeout.getDcdTimeoutValue();
            if (!s.equals(ConnectionTimeouts.defaultDcdLabel) && ConnectionTimeouts.normalizeTimeout(s, ConnectionTimeouts.minimumTimeout, ConnectionTimeouts.maxDay) == null) {
                // Taking a from "timeout" drops the leading " connection", so the message reads
                // "Dead connection detection timeout value must be of the format HH:MM:SS. Valid
                // range is " followed by the range.
                e.addMessage("Error", "INVALID-DATA", "dcdTimeout",
                        "Dead connection detection " +a.substring(a.indexOf("timeout")) + ConnectionTimeouts.minimumTimeout + " - " + ConnectionTimeouts.maxDay);
                return false;
            }
        }
        return true;
    }

    // Called on the existing rule-backed object with the parsed request. The name cannot change,
    // the default inspection rule cannot be edited, and the new values must pass both range
    // checks; validation stops at the first failure.
    public boolean validateChanges(ConnectionLimits newLimits, ErrorResponse e) {
        if (!bothEqual(name, newLimits.name)) {
            e.addMessage("Error", "READ-ONLY-FIELD", "name", "name is read-only");
            return false;
        }
        if (isDefaultInspection()) {
            e.addMessage("Error", "INVALID-OPERATION", null,
                    "Connection Settings cannot be specified for the default inspection traffic.");
            return false;
        }

        if (!newLimits.validateMaxConnections(e))
            return false;

        if (!newLimits.validateTcpTimeouts(e))
            return false;

        return true;
    }

    // Requires a rule-backed view. With feature 73 enabled, all four limits are set, and defaults
    // replace a null limits object. Otherwise only the TCP maximum is set, and the default
    // replaces a null limits object.
    public void applyFrom(ConnectionLimits newLimits) {
        // Both branches write randomization as enable or disable from the boolean, never as the
        // default mode.
        if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
            if (newLimits.maxConnections == null) {
                rule.setConnectionLimits(com.cisco.pdm.pdmdata.policy.ConnectionLimits.DEFAULT_MAX_TCP_CONN,
                        com.cisco.pdm.pdmdata.policy.ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN,
                        com.cisco.pdm.pdmdata.policy.ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN,
                        com.cisco.pdm.pdmdata.policy.ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN,
                        newLimits.randomizeSeqNumber ? com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_ENABLE : com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_DISABLE);
            } else {
                rule.setConnectionLimits(newLimits.maxConnections.getMaxTcpConn(),
                        newLimits.maxConnections.getMaxEmbryonicConn(),
                        newLimits.maxConnections.getMaxPerClientConn(),
                        newLimits.maxConnections.getMaxPerClientEmbryonicConn(),
                        newLimits.randomizeSeqNumber ? com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_ENABLE : com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_DISABLE);
            }
        } else {
            rule.setMaxConnectionLimit(newLimits.maxConnections != null ? newLimits.maxConnections.getMaxTcpConn() : com.cisco.pdm.pdmdata.policy.ConnectionLimits.DEFAULT_MAX_TCP_CONN, newLimits.randomizeSeqNumber ? com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_ENABLE : com.cisco.pdm.pdmdata.policy.ConnectionLimits.RANDOMIZE_DISABLE);
        }

        // A request without timeouts applies a fresh ConnectionTimeouts, so missing timeouts reset
        // to that object's values.
        ConnectionTimeouts ctt = newLimits.getTcpTimeout() != null ? newLimits.getTcpTimeout() : new ConnectionTimeouts();
        ConnectionTimeouts applied =
                rule.setConnectionTimeouts(ctt.getEmbryonicTimeout(),
                        ctt.getHalfClosedTimeout(),
                        ctt.getConnTimeout(),
                        ctt.isSendResetTcpEndpoints(),
                        ctt.getDcdTimeoutValue(),
                        ctt.getDcdRetriesValue());

        // The DCD enabled flag is carried over separately because setConnectionTimeouts takes no
        // such argument; a null result skips it.
        if (applied != null)
            applied.setDcdEnabled(ctt.isDcdEnabled());


        // TTL decrement is written on every call, as disabled when the request flag is false.
        int mode = newLimits.decrementTtl ? DecrementTtl.ENABLED : DecrementTtl.DISABLED;
        rule.setDecrementTtl(mode);
        // The bypass entry is added when absent and requested, and removed when present and not
        // requested. When present and requested, it is replaced only if this object's flag was
        // off, so an existing but disabled entry, which reads as false, becomes an enabled one.
        TcpStateBypass tcpStateBypass = rule.getTcpStateBypass();
        if (tcpStateBypass == null) {
            if (newLimits.skipTcpStateTracking) {
                rule.addTcpStateBypass(true);
            }
        } else {
            if (newLimits.skipTcpStateTracking) {
                if (this.skipTcpStateTracking != newLimits.skipTcpStateTracking) {
                    rule.removeObject(tcpStateBypass);
                    rule.addTcpStateBypass(newLimits.skipTcpStateTracking);
                }
            } else {
                rule.removeObject(tcpStateBypass);
            }
        }
        // Flow offload follows the same add, keep, replace and remove rules as the bypass entry
        // above.
        FlowOffloadRule flowOffload = rule.getFlowOffloadRule();
        if (flowOffload == null) {
            if (newLimits.flowOffload) {
                rule.addFlowOffload(true);
            }
        } else {
            if (newLimits.flowOffload) {
                if (this.flowOffload != newLimits.flowOffload) {
                    rule.removeObject(flowOffload);
                    rule.addFlowOffload(newLimits.flowOffload);
                }
            } else {
                rule.removeObject(flowOffload);
            }
        }
    }

    // Removes the limits, timeouts and TTL decrement entries by key, and the bypass and offload
    // objects when present.
    public void resetToDefaults() {
        rule.remove2(com.cisco.pdm.pdmdata.policy.ConnectionLimits.getKeyName());
        rule.remove2(ConnectionTimeouts.getConnectionTimeoutKey());
        rule.remove2(DecrementTtl.decrementKey());
        TcpStateBypass tcpStateBypass = rule.getTcpStateBypass();
        if (tcpStateBypass != null)
            rule.removeObject(tcpStateBypass);

        FlowOffloadRule flowOffload = rule.getFlowOffloadRule();
        if (flowOffload != null)
            rule.removeObject(flowOffload);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.CONNECTION_LIMITS;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> deltas) {

    }

    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> deltas) {

    }

    // With no key, getSelfLink trims a trailing slash from the template.
    @Override
    public String getDMObjectKeyForRestApi() {
        return null;
    }

    @Override
    public String getSelfLink() {
        String linkTemplate = getKind().getXmlName();
        if (getDMObjectKeyForRestApi() == null && linkTemplate.charAt(linkTemplate.length() - 1) == '/') {
            linkTemplate = linkTemplate.substring(0, linkTemplate.length() - 1);
        }
        // For a non-global rule the "{interfaceId}" placeholder, 13 characters long, is replaced
        // by the URL-encoded interface id; a placeholder at position 0 is left as it is.
        if (!global) {
            int pos = linkTemplate.indexOf("{interfaceId}");
            String interfaceId = rule.getInterfaceId();
            if (pos > 0) {
                linkTemplate = linkTemplate.substring(0, pos) + RestUtils.encodeForUrl(interfaceId, logger) + linkTemplate.substring(pos + 13);
            }
        }
        // The first remaining {word} placeholder takes the name, which is inserted literally.
        String key = linkTemplate.replaceFirst("\\{\\w+\\}", Matcher.quoteReplacement(name));
        return buildSelfLinkUrl(key);}
}
