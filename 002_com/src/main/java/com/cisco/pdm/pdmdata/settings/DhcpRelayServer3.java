/*
 * Models one DHCP relay server as an address plus an optional interface name, built either from an
 * IpAddress or from JSON fields, and turns it into dhcprelay server command lines. The JSON
 * constructor and validate check the entry against the current device from MainFrameController:
 * device state, interface existence, DHCP servers on that interface and existing relay entries.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;
import com.cisco.pdm.pdmdata.config.DhcpServer2;

/**
 * All auto-detection is off, so only fields annotated with JsonProperty are serialized; address
 * stays out of JSON and ipAddress carries its text.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder({
    "kind",
    "selfLink",
    "interface",
    "ipAddress"
})
public class DhcpRelayServer3 extends ConfigObject {
    private IpAddress address;

    @JsonProperty("interface")
    private String interfaceName = "";

    @JsonProperty("ipAddress")
    private String ipAddress = "";

    // A null interface name becomes empty; with a null address, ipAddress stays empty and address
    // stays null.
    public DhcpRelayServer3(IpAddress address, String interfaceName) {
        this.address = address;
        this.interfaceName = interfaceName != null ? interfaceName : "";
        if (address != null) {
            this.ipAddress = address.toString();
        }
    }

    @JsonCreator
    public DhcpRelayServer3(@JsonProperty("ipAddress") String ipAddress, @JsonProperty("interface") String interfaceName) throws ValidationException {
        // Checked first, so no field is set when the device reports the secondary state.
        if (MainFrameController.currentDevice().isSecondaryState()) {
            throw new ValidationException("TRANSPARENT-MODE", null, "DHCP relay is not supported in transparent firewall mode.");
        }

        if (isEmptyString(ipAddress)) {
            throw new ValidationException("INVALID-IP", "ipAddress", "IP Address cannot be empty.");
        } else {
            this.ipAddress = ipAddress;
            // address must be set here because the interface check below calls isIpv6, which reads
            // it.
            this.address = new IpAddress(ipAddress);
        }
        if (isEmptyString(interfaceName) && !isIpv6()) {
            throw new ValidationException("INVALID-INTERFACE", "interface", "Interface cannot be empty.");
        } else {
            this.interfaceName = interfaceName != null ? interfaceName : "";
        }
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public IpAddress getAddress() {
        return address;
    }

    @Override
    public String getObjectKey() {
        // The key joins the encoded address and interface, so one address on two interfaces gives
        // two distinct entries.
        return encodeIpString(address.toString()) + encodeString(interfaceName);
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        if (isEmptyString(interfaceName)) {
            return address.toString();
        }
        else {
            return interfaceName.toString() + "_" + address.toString();
        }
    }

    public boolean isIpv6() {
        if (address != null) {
            return address.isIpv6();
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DhcpRelayServer3)) {
            return false;
        }
        DhcpRelayServer3 other = (DhcpRelayServer3) o;
        // Addresses are compared with sameAddress rather than by text, plus an exact interface
        // name match.
        return address.sameAddress(other.address) && interfaceName.equals(other.interfaceName);
    }

    @Override
    public Object clone() {
        DhcpRelayServer3 dhcpServer = (DhcpRelayServer3) super.clone();
        // The clone gets its own address from address.clone() instead of sharing this object's
        // reference.
        dhcpServer.address = address.clone();
        return dhcpServer;
    }

    private String buildCommand() {
        StringBuilder sb = new StringBuilder();
        if (address.isIpv6()) {
            sb.append("ipv6 ");
        }
        sb.append("dhcprelay server ");
        sb.append(address.toString());
        if (interfaceName.length() > 0) {
            sb.append(' ');
            sb.append(interfaceName);
        }
        return sb.toString();
    }

    @Override
    public void generateDelete(Vector generateInto) {
        addLine(generateInto,"no " + buildCommand());
    }

    @Override
    public void generateDelta(ConfigObject other, Vector generateInto) {
        // A null other means a new entry, so only the add line is written; an equal one writes
        // nothing; otherwise the old line is removed before the new one is added.
        if (other != null) {
            if (!(other instanceof DhcpRelayServer3)) {
                throw new IllegalArgumentException();
            }

            if(equals(other))
            {
                return;
            }

            other.generateDelete(generateInto);
        }

        addLine(generateInto, buildCommand());
    }

    public boolean validateIpAddress( String ipAddress, ErrorResponse errors)
    {
        IpAddress ip;
        // A nonzero result from validateIPAddress means the text was rejected.
        if (0 != validateIPAddress(ipAddress)) {
            errors.addErrorEntry("Error", "INVALID-IP", "ipAddress", "IP address " + this.getAddress().toString() + " is not valid.");
            return false;
        }
        else {
            ip = new IpAddress(ipAddress);
            if (!ip.isIpv6()) { // not ipv6


                if (Integer.parseInt(ipAddress.split("\\.")[0]) == 0) {// first octet cannot be 0
                    errors.addErrorEntry("Error", "INVALID-IP", "ipAddress", "IP address " + this.getAddress().toString() + " is not valid.");
                    return false;
                } else if ("255.255.255.255".equals(ipAddress)) { //255.255.255.255 is not accepted as a dhcp server
                    errors.addErrorEntry("Error", "INVALID-IP", "ipAddress", "IP address " + this.getAddress().toString() + " is not valid.");
                    return false;
                }
            }
        }
        return true;
    }

    public boolean validate(ErrorResponse errors, String buildMode) {

        // A name matching no interface is an error unless it is empty, which skips the interface
        // checks.
        FirewallInterface intf = MainFrameController.currentDevice().getInterfaceByName(this.getInterfaceName());
        if (intf == null && (!this.getInterfaceName().isEmpty())) {
            errors.addErrorEntry("Error", "INVALID-INTERFACE", "interface", "Interface " + this.getInterfaceName() + " does not exist.");
            return false;
        }
        if (intf != null) {
            // Relay is refused when a DHCP server is enabled on the interface, whether seen on the
            // interface itself or in the device's extra DHCP server settings.
            if (intf.getDhcpServer().isEnabled()) {
                errors.addErrorEntry("Error", "Invalid", null, "The " +this.getInterfaceName() + " interface cannot be used to relay DHCP requests to the server, because DHCP Server is enabled on this interface.");
                return false;
            } else {
                DhcpServer2 dhcpServer = MainFrameController.currentDevice().getExtraSettings().getDhcpServer().getInterfaceByName(intf.getNameIf());
                if (dhcpServer != null && dhcpServer.isEnabled()) {
                    errors.addErrorEntry("Error", "Invalid", null, "The " + intf.getNameIf() + " interface cannot be used to relay DHCP requests to the server, because DHCP server is enabled on this interface.");
                    return false;
                }
            }
        }
        if (!validateIpAddress(this.getAddress().toString(), errors)) {
            return false;
        }

        // An existing relay entry with the same object key, meaning the same address and
        // interface, makes this one a duplicate; this check runs last.
        Object dhcpRelayServer = MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings().findEntry(getObjectKey());
        if (dhcpRelayServer != null) {
            errors.addErrorEntry("Error", "DUPLICATE", "DUPLICATE", "Server " +this.getAddress().toString() + " already exists.");
            return false;
        }

        return true;
    }

	@Override
	public ObjectType getKind() {
		return ObjectType.GLOBAL_DHCP_RELAY_SERVER;
	}
}
