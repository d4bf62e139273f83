/*
 * Represents the DHCP relay flags of one firewall interface as a JSON-mapped config object. The
 * single-argument constructor reads the interface's current flags to build responses. The JSON
 * creator checks request input before it stores anything. The setters write through to the bound
 * FirewallInterface only when a value actually changes. validateChange adds further checks to an
 * ErrorResponse, and generateDelete and generateDelta emit no lines.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * Fixes the JSON field order; "kind" is produced by getKind, and the inherited objectId and
 * selfLink are left out of the payload.
 */
@JsonPropertyOrder({"kind", "interface", "ipv4RelayEnabled", 
                    "ipv6RelayEnabled", "setRoute", "trusted"})
@JsonIgnoreProperties({"objectId", "selfLink"})
public class DhcpRelayAgent extends ConfigObject {

    // The JSON name "interface" is a Java keyword, so the field needs a different Java name and
    // this explicit mapping.
    @JsonProperty("interface")
    String interfaceName;

    @JsonProperty("ipv4RelayEnabled")
    private boolean ipv4RelayEnabled = false;

    @JsonProperty("setRoute")
    private boolean setRoute = false;

    @JsonProperty("ipv6RelayEnabled")
    private boolean ipv6RelayEnabled = false;

    @JsonProperty("trusted")
    private boolean trusted = false;

    // This is the interface the setters write to. It has no JSON annotation or getter, so Jackson
    // leaves it out of the payload; both constructors set it.
    private FirewallInterface interfaceConfig;


    // Builds a snapshot of the interface's current flags for GET responses. The name must resolve
    // through Firewall.getInstance().findInterface, because the result is dereferenced without a
    // check.
    public DhcpRelayAgent(String interfaceName) {
        this.interfaceName = interfaceName;
        interfaceConfig = Firewall.getInstance().findInterface(interfaceName);
        this.ipv4RelayEnabled = interfaceConfig.isDhcpRelayEnable();
        this.setRoute = interfaceConfig.isDhcpRelaySetRoute();
        this.trusted = interfaceConfig.isDhcpRelayTrusted();
        this.ipv6RelayEnabled = interfaceConfig.isIpv6DhcpRelay();
    }

    @JsonCreator
    public DhcpRelayAgent(
            @JsonProperty("interface") String interfaceName,
            @JsonProperty("ipv4RelayEnabled") boolean ipv4RelayEnabled,
            @JsonProperty("ipv6RelayEnabled") boolean ipv6RelayEnabled,
            @JsonProperty("setRoute") boolean setRoute,
            @JsonProperty("trusted") boolean trusted)
            throws ValidationException {
       
        // This check runs first, so while the device reports secondary state every request fails
        // here, whatever the other fields hold.
        if (MainFrameController.currentDevice().isSecondaryState()) {
                throw new ValidationException("TRANSPARENT-MODE", null, "DHCP relay is not supported in transparent firewall mode.");
        }
        
        // Only null is caught here; any other name that findInterface cannot resolve is reported
        // by the next check.
        if (interfaceName == null) {
            throw new ValidationException("INVALID-INTERFACE", "interface", "Interface cannot be empty.");
        }
        this.interfaceName = interfaceName;
        FirewallInterface firewallInterface = Firewall.getInstance().findInterface(interfaceName);
        if (firewallInterface == null) {
            throw new ValidationException("INVALID-INTERFACE", "interface", "Interface '" + interfaceName + "' does not exist.");
        }

        // A relay agent may not share an interface with a DHCP server that is enabled; a server
        // entry that exists but is disabled does not block it.
        DhcpServer2 serverConfig = MainFrameController.currentDevice().getExtraSettings().getDhcpServer().getInterfaceByName(interfaceName);
        if (serverConfig != null && serverConfig.isEnabled()) {
            throw new ValidationException("Error", "interface", "The " + interfaceName
                    + " interface cannot be used to " +
                    "relay DHCP requests to the server, because DHCP " +
                    "server is enabled on this interface.");
        }

        // Only the pair of IPv4 off with set route on is rejected. For example, false/true throws,
        // while false/false and true/true pass; the trusted and IPv6 flags are not tied to the
        // IPv4 flag.
        if (!ipv4RelayEnabled && setRoute) {
            throw new ValidationException("Invalid", "ipv4RelayEnabled", "Set route cannot be enabled on in interface '" + interfaceName + "' while IPv4 DHCP Relay is disabled.");
        }

        // The fields are assigned only after every check has passed, so a constructor that throws
        // stores nothing.
        interfaceConfig = firewallInterface;
        this.ipv4RelayEnabled = ipv4RelayEnabled;
        this.setRoute = setRoute;
        this.trusted = trusted;
        this.ipv6RelayEnabled = ipv6RelayEnabled;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    // Changes only the stored name; interfaceConfig stays bound to the interface that was resolved
    // at construction.
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setIpv4RelayEnabled(boolean ipv4RelayEnabled) {
        // Each setter writes to the interface only when the value differs. Setting the current
        // value again makes no call to the FirewallInterface.
        if (this.ipv4RelayEnabled != ipv4RelayEnabled) {
            interfaceConfig.setDhcpRelayEnable(ipv4RelayEnabled);
            this.ipv4RelayEnabled = ipv4RelayEnabled;
        }
    }

    public boolean isIpv4RelayEnabled() {
        return ipv4RelayEnabled;
    }

    public void setSetRoute(boolean setRoute) {
        if (this.setRoute != setRoute) {
            interfaceConfig.setDhcpRelaySetRoute(setRoute);
            this.setRoute = setRoute;
        }
    }

    public boolean isSetRoute() {
        return setRoute;
    }

    public void setTrusted(boolean trusted) {
        if (this.trusted != trusted) {
            interfaceConfig.setDhcpRelayTrusted(trusted);
            this.trusted = trusted;
        }
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setIpv6RelayEnabled(boolean ipv6RelayEnabled) {
        if (this.ipv6RelayEnabled != ipv6RelayEnabled) {
            interfaceConfig.setIpv6DhcpRelay(ipv6RelayEnabled);
            this.ipv6RelayEnabled = ipv6RelayEnabled;
        }
    }

    public boolean isIpv6RelayEnabled() {
        return ipv6RelayEnabled;
    }

    // Adds no config lines. In this document relay changes reach the interface through
    // setDhcpFlags in DhcpRelayAgentResource instead.
    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector<ConfigSetting> lines) {

    }
    
    // Appends problems to the response and returns true in every case, so callers learn about
    // failures only through the response.
    public boolean validateChange (ErrorResponse response, String existId, DhcpRelayAgent changes) {

        // The interface name is checked for changes only when existId is "EDIT", compared without
        // regard to case.
        if ("EDIT".equalsIgnoreCase(existId)) {
            if (!this.getInterfaceName().equalsIgnoreCase(changes.getInterfaceName())) {
                response.addError("Error", "INVALID-INTERFACE", "interface", "Interface name cannot be changed.");            
            }
        }
        
        // This check runs on every call, not only on edits. It fails whenever the global relay
        // settings already hold an entry for this interface name.
        if (MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings().hasEntryForInterface(getInterfaceName())) {
                response.addError("Error", "INVALID-INTERFACE", "interface",
                        "DHCP relay server is already configured on interface '" + getInterfaceName() 
                       + "'. DHCP relay agent cannot be configured on the same interface.");
        }
        
        // feature 129 is IPv6 support
        if (!MainFrameController.currentDevice().isFeatureEnabled(129) && isIpv6RelayEnabled()) {
            response.addError("Error", "Invalid", "ipv6DHCPRelayEnabled",
                    "Cannot enable IPv6 DHCP relay agent. IPv6 is not supported.");  
        }
        return true;
    }


    @Override
    public ObjectType getKind() {
        return ObjectType.DHCP_RELAY_AGENT;
    }
}
