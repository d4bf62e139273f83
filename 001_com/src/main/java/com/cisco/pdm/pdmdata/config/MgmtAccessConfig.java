/*
 * Holds the management-access settings as a JSON-mapped object: HTTP server state, port and
 * timeouts, the enabled HTTP interfaces, Telnet and SSH timeouts, and the SSH version. The
 * constructor copies values in from a Firewall, and writeTo copies them back out. validate checks
 * each value's range and collects every failure in an ErrorResponse. Enabled interfaces are kept
 * only as names. The static helpers derive those names from, and write them back to, the HTTP
 * management rules, HTTP auth certificates and HTTP redirections of the device that
 * MainFrameController.currentDevice returns.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * The property order fixes the sequence of fields in the JSON form; "interfaces" is produced by
 * getInterfaces and setInterfaces, not by a field.
 */
@JsonPropertyOrder(
        value = {
                "httpServerEnabled",
                "httpServerPort",
                "httpIdleTimeout",
                "enableHttpSessionTimeout",
                "httpSessionTimeout",
                "interfaces",
                "telnetTimeout",
                "sshVersion",
                "sshTimeout"
        }
)

public class MgmtAccessConfig extends ConfigObject {
    private boolean httpServerEnabled;
    // 443 only survives the no-argument constructor; the Firewall constructor overwrites it.
    private int httpServerPort = 443;
    private int httpIdleTimeout;
    // Paired with httpSessionTimeout: when this is false, writeTo stores 0 instead of the timeout.
    private boolean enableHttpSessionTimeout;
    private int httpSessionTimeout;

    // Interface names, not interface objects; they are resolved against the current device only
    // when getInterfaces is called.
    private HashSet<String> interfaceNames = new HashSet<>(2);

    private int telnetTimeout;
    private String sshVersion;
    private int sshTimeout;

    // These keys serve both as bean-validation messages on the getters and as the messages
    // validate adds itself.
    private static final String MGMT_ACCESS_PORT_RANGE = "MGMT-ACCESS-PORT-RANGE";
    private static final String MGMT_ACCESS_HTTP_IDLE_TIMEOUT = "MGMT-ACCESS-HTTP-IDLE-TIMEOUT";
    private static final String MGMT_ACCESS_TELNET_TIMEOUT = "MGMT-ACCESS-TELNET-TIMEOUT";
    private static final String MGMT_ACCESS_SSH_VERSION = "MGMT-ACCESS-SSH-VERSION";
    private static final String MGMT_ACCESS_SSH_TIMEOUT = "MGMT-ACCESS-SSH-TIMEOUT";

    // Leaves the port at 443, the timeouts at 0, the flags false, sshVersion null and the
    // interface set empty. validate would then report the idle, Telnet and SSH timeouts and the
    // SSH version.
    public MgmtAccessConfig() { }

    public MgmtAccessConfig(Firewall config) {
        httpServerEnabled = config.isHttpServerEnabled();
        httpServerPort = config.getHttpServerPort();
        httpIdleTimeout = config.getHttpIdleTimeout();
        // A stored timeout of 0 reads back as disabled and 5 as enabled, which matches writeTo
        // writing 0 for a disabled timeout.
        enableHttpSessionTimeout = config.getHttpSessionTimeout() >= 1;
        httpSessionTimeout = config.getHttpSessionTimeout();
        // The names come from the device MainFrameController.currentDevice returns, not from the
        // config argument.
        interfaceNames = loadEnabledInterfaceNames();
        telnetTimeout = config.getTelnetTimeout();
        sshVersion = config.getSshVersion();
        sshTimeout = config.getSshTimeout();
    }

    @JsonProperty(value = "httpServerEnabled", required = true)
    public boolean getHttpServerEnabled() {
        return httpServerEnabled;
    }

    @JsonProperty(value = "httpServerEnabled")
    public void setHttpServerEnabled(boolean httpServerEnabled) {
        this.httpServerEnabled = httpServerEnabled;
    }

    // validate checks these same bounds again by hand, with the same message keys.
    @JsonProperty(value = "httpServerPort")
    @Min(value = 1, message = MGMT_ACCESS_PORT_RANGE)
    @Max(value = 65535, message = MGMT_ACCESS_PORT_RANGE)
    public int getHttpServerPort() {
        return httpServerPort;
    }

    @JsonProperty(value = "httpServerPort")
    public void setHttpServerPort(int httpServerPort) {
        this.httpServerPort = httpServerPort;
    }

    @JsonProperty(value = "httpIdleTimeout")
    @Min(value = 1, message = MGMT_ACCESS_HTTP_IDLE_TIMEOUT)
    @Max(value = 1440, message = MGMT_ACCESS_HTTP_IDLE_TIMEOUT)
    public int getHttpIdleTimeout() {
        return httpIdleTimeout;
    }

    @JsonProperty(value = "httpIdleTimeout")
    public void setHttpIdleTimeout(int httpIdleTimeout) {
        this.httpIdleTimeout = httpIdleTimeout;
    }

    @JsonProperty(value = "enableHttpSessionTimeout", required = true)
    public boolean getEnableHttpSessionTimeout() {
        return enableHttpSessionTimeout;
    }

    @JsonProperty(value = "enableHttpSessionTimeout")
    public void setEnableHttpSessionTimeout(boolean enableHttpSessionTimeout) {
        this.enableHttpSessionTimeout = enableHttpSessionTimeout;
    }

    // This getter has no range annotation; validate checks the value only when feature 140 is
    // supported and the timeout is enabled.
    @JsonProperty(value = "httpSessionTimeout")
    public int getHttpSessionTimeout() {
        return httpSessionTimeout;
    }

    @JsonProperty(value = "httpSessionTimeout")
    public void setHttpSessionTimeout(int httpSessionTimeout) {
        this.httpSessionTimeout = httpSessionTimeout;
    }

    @JsonProperty(value = "interfaces")
    @ContentCodec(kind = ObjectType.INTERFACE)
    public HashSet<ConfigObject> getInterfaces() {
        // The set is built anew on each call, so changing it does not change interfaceNames.
        HashSet<ConfigObject> interfaces = new HashSet<>(2);
        final Firewall currentFirewallConfig = MainFrameController.currentDevice();
        for (String name : interfaceNames) {
            final FirewallInterface iface = currentFirewallConfig.getInterface(name);
            interfaces.add(iface);
        }
        return interfaces;
    }

    @JsonProperty(value = "interfaces")
    public void setInterfaces(HashSet<ConfigObject> interfaces) {
        // The existing set is cleared in place, so a set previously returned by getInterfaceNames
        // or passed to setInterfaceNames changes too.
        interfaceNames.clear();
        for (ConfigObject object: interfaces) {
            // Each element must be a FirewallInterface, or the cast throws ClassCastException.
            interfaceNames.add(((FirewallInterface)object).getNameIf());
        }
    }

    public HashSet<String> getInterfaceNames() {
        // Returns the live set, not a copy.
        return interfaceNames;
    }

    public void setInterfaceNames(HashSet<String> interfaceNames) {
        this.interfaceNames = interfaceNames;
    }

    @JsonProperty(value = "telnetTimeout")
    @Min(value = 1, message = MGMT_ACCESS_TELNET_TIMEOUT)
    @Max(value = 1440, message = MGMT_ACCESS_TELNET_TIMEOUT)
    public int getTelnetTimeout() {
        return telnetTimeout;
    }

    @JsonProperty(value = "telnetTimeout")
    public void setTelnetTimeout(int telnetTimeout) {
        this.telnetTimeout = telnetTimeout;
    }

    @JsonProperty(value = "sshVersion")
    @InList(value = {"1 & 2", "1", "2"}, message = MGMT_ACCESS_SSH_VERSION)
    public String getSshVersion() {
        return sshVersion;
    }

    @JsonProperty(value = "sshVersion")
    public void setSshVersion(String sshVersion) {
        this.sshVersion = sshVersion;
    }

    @JsonProperty(value = "sshTimeout")
    @Min(value = 1, message = MGMT_ACCESS_SSH_TIMEOUT)
    @Max(value = 60, message = MGMT_ACCESS_SSH_TIMEOUT)
    public int getSshTimeout() {
        return sshTimeout;
    }

    @JsonProperty(value = "sshTimeout")
    public void setSshTimeout(int sshTimeout) {
        this.sshTimeout = sshTimeout;
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> settings) {
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> settings) {
    }

    // Only interfaces named in HTTP management rules are candidates. A candidate counts as enabled
    // when it has an active redirection, meaning one with a port other than -1. When certificate
    // authentication is supported, having an HTTP auth certificate entry also counts.
    public static HashSet<String> loadEnabledInterfaceNames() {
        HashSet<String> result = new HashSet<>();
        final Firewall currentFirewallConfig = MainFrameController.currentDevice();
        final KeyedCollection certificates = currentFirewallConfig.getExtraSettings().getHttpAuthCertificates();
        final NameIndexedList contextManager = currentFirewallConfig.getCommandRegistry().getContextManager();
        Set<String> httpInterfaces = collectHttpInterfaceNames();
        for (String ifname: httpInterfaces) {
            HttpRedirection configRedirection = contextManager.get(ifname);
            if (HttpAuthCertificate.supportsCertAuth(currentFirewallConfig)) {
                // Example: with certificate support, an interface with a certificate but no
                // redirection is enabled, as is one with redirection port 443 and no certificate.
                if (certificates.get(ifname) != null || (configRedirection != null && configRedirection.getPort() != -1)) {
                    result.add(ifname);
                }
            } else {
                if (configRedirection != null && configRedirection.getPort() != -1) {
                    result.add(ifname);
                }
            }
        }
        return result;
    }

    // Reconciles the device with the requested names in two passes. Names newly requested get
    // either a certificate entry or an active redirection; names no longer requested lose both.
    // Example: current {inside, dmz} and requested {inside, outside} configures outside, clears
    // dmz and leaves inside untouched.
    public static void applyEnabledInterfaceNames(HashSet<String> enabledInterfaces) {
        final Firewall currentFirewallConfig = MainFrameController.currentDevice();
        final KeyedCollection certificates = currentFirewallConfig.getExtraSettings().getHttpAuthCertificates();
        final NameIndexedList contextManager = currentFirewallConfig.getCommandRegistry().getContextManager();
        // Taken before any change, so additions in the first loop do not affect which names the
        // second loop removes.
        Set<String> currentInterfaces = loadEnabledInterfaceNames();
        for (String ifname : enabledInterfaces) {
            if (!currentInterfaces.contains(ifname)) { // configure new
                HttpRedirection configRedirection = contextManager.get(ifname);
                if (HttpAuthCertificate.supportsCertAuth(currentFirewallConfig)) {
                    // In certificate mode, enabling is done by the certificate, and any existing
                    // redirection is switched off below.
                    certificates.addEntry(new HttpAuthCertificate(ifname.toString()));
                    if (configRedirection != null) {
                        // a port of -1 marks the redirection as unused
                        configRedirection.setPort(-1);
                    }
                } else {
                    if (configRedirection == null) {
                        configRedirection = new HttpRedirection(ifname);
                        contextManager.addEntry(configRedirection);
                    }
                    // The redirection takes whatever HTTP server port the current device holds at
                    // this moment.
                    configRedirection.setPort(currentFirewallConfig.getHttpServerPort());
                }
            }
        }
        for (String ifname : currentInterfaces) {
            if (!enabledInterfaces.contains(ifname)) { // remove stale
                HttpRedirection configRedirection = contextManager.get(ifname);
                // The certificate is removed even when certificate authentication is not
                // supported.
                certificates.remove(ifname.toString());
                if (configRedirection != null) {
                    // a port of -1 marks the redirection as unused
                    configRedirection.setPort(-1);
                }
            }
        }
    }

    // Collects the interface names of management-access rules whose type is exactly "http". The
    // match is case-sensitive and does not fail when the type is null; duplicates collapse into
    // one name.
    public static HashSet<String> collectHttpInterfaceNames() {
        HashSet<String> result = new HashSet<>();
        final Firewall currentFirewallConfig = MainFrameController.currentDevice();
        for (MgmtAccessRule rule: currentFirewallConfig.getExtraSettings().getManagementAccessConfig().getRules()) {
            if ("http".equals(rule.getType())) {
                result.add(rule.getInterfaceName());
            }
        }
        return result;
    }

    // Copies every value onto config, except the interface names, which are applied to the current
    // device's certificates and redirections.
    public void writeTo(Firewall config) {
        config.setHttpServerEnabled(getHttpServerEnabled());
        // Set before the interface step, so when config is the current device, new redirections
        // use the new port.
        config.setHttpServerPort(getHttpServerPort());
        config.setHttpIdleTimeout(getHttpIdleTimeout());
        if (getEnableHttpSessionTimeout()) {
            config.setHttpSessionTimeout(getHttpSessionTimeout());
        } else {
            config.setHttpSessionTimeout(0);
        }
        // Acts on MainFrameController.currentDevice, whether or not that is config.
        applyEnabledInterfaceNames(getInterfaceNames());
        config.setTelnetTimeout(getTelnetTimeout());
        config.setSshVersion(getSshVersion());
        config.setSshTimeout(getSshTimeout());
    }

    // Checks all fields, not just the first failure, adding one message for each value out of
    // range. The op argument plays no part in the checks.
    public boolean validate(ErrorResponse errorResp, String op) {
        errorResp.setValidating(true);
        Firewall config = MainFrameController.currentDevice();
        if (httpServerPort < 1 || httpServerPort > 65535) {
            errorResp.addMessage("Error", MGMT_ACCESS_PORT_RANGE, "httpServerPort", "");
        }
        if (httpIdleTimeout < 1 || httpIdleTimeout > 1440) {
            errorResp.addMessage("Error", MGMT_ACCESS_HTTP_IDLE_TIMEOUT, "httpIdleTimeout", "");
        }
        if (telnetTimeout < 1 || telnetTimeout > 1440) {
            errorResp.addMessage("Error", MGMT_ACCESS_TELNET_TIMEOUT, "telnetTimeout", "");
        }
        // Same values as the @InList annotation; a null sshVersion is not in the list and is
        // reported.
        List<String> validVersions = new ArrayList<String>();
        validVersions.add("1");
        validVersions.add("2");
        validVersions.add("1 & 2");
        if(!validVersions.contains(sshVersion)) {
            errorResp.addMessage("Error", MGMT_ACCESS_SSH_VERSION, "sshVersion", "");
        }
        if (sshTimeout < 1 || sshTimeout > 60) {
            errorResp.addMessage("Error", MGMT_ACCESS_SSH_TIMEOUT, "sshTimeout", "");
        }
        // The session timeout is checked only when feature 140 is supported and the timeout is
        // enabled, so a disabled timeout of any value passes.
        if (config.isFeatureSupported(140) && enableHttpSessionTimeout && !ManagementAccess.isHttpSessionTimeText(String.valueOf(httpSessionTimeout))){
            errorResp.addMessage("Error", "MGMT-ACCESS-HTTP-SESSION-TIMEOUT", "httpSessionTimeout", null);
        }
        // The result depends on errorResp's own state, so messages already in it before this call
        // also count.
        return errorResp.isValid();
    }
}
