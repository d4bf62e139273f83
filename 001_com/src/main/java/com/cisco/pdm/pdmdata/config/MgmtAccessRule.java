/*
 * Models one management-access rule that allows http, telnet or ssh from an address and mask on a
 * named interface, and renders it as a single CLI line. The same line text drives the add command,
 * the delete form (prefixed "no ") and the object key, so changing any field changes all three.
 * validateAddress is a static check on raw strings before a rule is built; validate checks a built
 * rule against the device's existing rules.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MgmtAccessRule extends ConfigObject {
    @JsonProperty(
            value = "type",
            required = true
    )
    @InList(
            value = {"http", "telnet", "ssh"},
            message = "MGMT-ACCESS-INVALID-TYPE"
    )
    private String type = null;
    @JsonProperty(
            value = "ip",
            required = true
    )
    private com.cisco.pdm.pdmdata.IpAddress ip = null;
    @JsonProperty(
            required = true,
            value = "netmask"
    )
    private com.cisco.pdm.pdmdata.NetworkMask netmask = null;
    /**
     * Holds the interface's nameif string; getInterface resolves it on the current device on each
     * call.
     */
    private String interfaceName = null;
    /**
     * These are the return codes of validateAddress, where 0 means the address and mask passed.
     */
    public static final int ERR_INVALID_IP = 1;
    public static final int ERR_INVALID_NETMASK = 2;
    public static final int ERR_IP_NETMASK_MISMATCH = 3;
    public static final int ERR_ZERO_ADDRESS = 4;

    @JsonProperty(
            required = true,
            value = "interface"
    )
    @Codec(
            kind = ObjectType.INTERFACE
    )
    public com.cisco.pdm.pdmdata.model.ConfigObject getInterface() {
        return MainFrameController.currentDevice().findInterface(this.interfaceName);
    }

    public MgmtAccessRule() {
        // A rule cannot exist without its four values, so the no-argument form always throws.
        throw new IllegalArgumentException();
    }

    public MgmtAccessRule(String type, com.cisco.pdm.pdmdata.IpAddress ip, com.cisco.pdm.pdmdata.NetworkMask netmask, String interfaceName) {
        // All four values are required, and any null throws before a field is set.
        if (type != null && ip != null && netmask != null && interfaceName != null) {
            this.type = type;
            this.ip = ip;
            this.netmask = netmask;
            this.interfaceName = interfaceName;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @JsonCreator
    public MgmtAccessRule(@JsonProperty("type") String type, @JsonProperty("ip") com.cisco.pdm.pdmdata.IpAddress ip, @JsonProperty("netmask") com.cisco.pdm.pdmdata.NetworkMask netmask, @JsonProperty("interface") com.cisco.pdm.pdmdata.model.ConfigObject iface) {
        // The interface object must be a FirewallInterface, and only its nameif is kept. A null
        // interface fails with NullPointerException.
        this(type, ip, netmask, ((FirewallInterface)iface).getNameIf());
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        if (type == null) {
            throw new IllegalArgumentException();
        } else {
            // Only a real change marks the rule modified.
            if (!this.type.equals(type)) {
                this.type = type;
                this.setModified();
            }

        }
    }

    public com.cisco.pdm.pdmdata.IpAddress getIp() {
        return this.ip;
    }

    public com.cisco.pdm.pdmdata.NetworkMask getNetmask() {
        return this.netmask;
    }

    public String getIpString() {
        return this.ip.toString();
    }

    public String getNetmaskString() {
        return this.netmask.toString();
    }

    public String getInterfaceName() {
        return this.interfaceName;
    }

    private String buildCommandString() {
        String cmd;
        if (this.ip.isIpv6()) {
            cmd = this.type + " " + this.ip.toString() + "/" + this.netmask.toString() + " " + this.interfaceName;
        } else {
            cmd = this.type + " " + this.ip.toString() + " " + this.netmask.toString() + " " + this.interfaceName;
        }

        return cmd;
    }

    @Override
    public String getObjectKey() {
        // The key is a hash of the full command line, so it follows every field.
        return Long.toString(RestUtils.hashObjectId(this.buildCommandString()));
    }

    public static int validateAddress(boolean ipv6Enabled, String addressString, String maskString) {
        // With IPv6 disabled only IPv4 text is accepted; with it enabled, any address form
        // isValidAddress accepts passes.
        if (ipv6Enabled) {
            if (!com.cisco.pdm.pdmdata.IpAddress.isValidAddress(addressString)) {
                return 1;
            }
        } else if (!com.cisco.pdm.pdmdata.IpAddress.isValidIpv4(addressString)) {
            return 1;
        }

        // The mask is checked as a prefix or a mask for the address's family, and the subnet check
        // applies to IPv4 only.
        boolean ipv6Address = com.cisco.pdm.pdmdata.acl.IPv6Utils.isIPv6Address(addressString);
        if (!com.cisco.pdm.pdmdata.NetworkMask.isValidPrefixOrMask(maskString, ipv6Address)) {
            return 2;
        } else if (!ipv6Address && !com.cisco.pdm.pdmdata.IpAddress.isInSubnet(addressString, maskString)) {
            return 3;
        } else if (!addressString.equals("0.0.0.0") && !addressString.equals("0") || "0.0.0.0".equals(maskString)) {
            return 0;
        } else {
            return 4;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof MgmtAccessRule) {
            MgmtAccessRule ri = (MgmtAccessRule)o;
            // Address and mask are compared by their own same-value methods, whereas matches()
            // compares them against text.
            return this.type.equals(ri.type) && this.ip.isSameAddress(ri.ip) && this.netmask.isSameMask(ri.netmask) && this.interfaceName.equals(ri.interfaceName);
        } else {
            return false;
        }
    }

    public boolean matches(String type, String ip, String netmask, String iface) {
        return this.type.equals(type) && this.ip.hasText(ip) && this.netmask.hasText(netmask) && this.interfaceName.equals(iface);
    }

    @Override
    public Object clone() {
        // Sets ip and netmask on the clone to the results of their own clone() calls.
        MgmtAccessRule clone = (MgmtAccessRule)super.clone();
        clone.ip = (com.cisco.pdm.pdmdata.IpAddress)this.ip.clone();
        clone.netmask = (com.cisco.pdm.pdmdata.NetworkMask)this.netmask.clone();
        return clone;
    }

    @Override
    public void generateDelete(Vector commands) {
        this.appendLine(commands, "no " + this.buildCommandString());
    }

    @Override
    public void generateDelta(ConfigObject old, Vector commands) {
        if (old != null && !(old instanceof MgmtAccessRule)) {
            throw new IllegalArgumentException();
        } else {
            if (old == null) {
                this.appendLine(commands, this.buildCommandString());
            } else {
                // Any old rule is deleted and the new one added, even when both are equal.
                old.generateDelete(commands);
                this.appendLine(commands, this.buildCommandString());
            }

        }
    }

    public boolean validate(ErrorResponse response, String action) throws ResourceException2 {
        // The response starts marked modified and that flag is returned. A type error adds an
        // entry but does not stop the duplicate check.
        response.setModified(true);
        List<String> validVal = new ArrayList<>();
        validVal.add("http");
        validVal.add("telnet");
        validVal.add("ssh");
        if (!validVal.contains(this.type)) {
            response.addErrorEntry("Error", "MGMT-ACCESS-INVALID-TYPE", "type", "");
        }

        // An identical rule already on the device throws DuplicateException instead of returning.
        if (MainFrameController.currentDevice().getExtraSettings().getManagementAccessConfig().hasRule(this.type, this.ip, this.netmask, this.interfaceName)) {
            throw new DuplicateException("DUPLICATE", this.getDMObjectKeyForRestApi());
        } else {
            return response.isModified();
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.DEV_MGMT_TRAFFIC;
    }
}
