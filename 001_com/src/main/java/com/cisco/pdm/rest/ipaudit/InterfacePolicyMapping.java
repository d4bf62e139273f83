/*
 * Ties a device interface to up to two custom IP audit policies, one for attack and one for info,
 * with each field tagged with its Codec kind for JSON. fromRecord resolves the interface name
 * against the current device. It turns the record's outbound policy into attackPolicy and its
 * inbound policy into infoPolicy, leaving each null when absent. validate checks that the
 * interface matches the comparison object and that each named policy exists in the device's policy
 * table with the right type. The interface name is the object key, so a mapping without an
 * interface has a null key.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * The InterfacePolicyMapping resource type applies the audit policies to a configured interface
 */

@JsonPropertyOrder({ "kind", "interface", "attackPolicy", "infoPolicy" })
@JsonIgnoreProperties({ "objectId", "selfLink" })
public class InterfacePolicyMapping extends ConfigObject {

    public InterfacePolicyMapping() {
    }

    @JsonCreator
    public InterfacePolicyMapping(@JsonProperty("interface") FirewallInterface networkInterface,
            @JsonProperty("attackPolicy") CustomPolicy attackPolicy,
            @JsonProperty("infoPolicy") CustomPolicy infoPolicy) {
        this.networkInterface = networkInterface;
        this.attackPolicy = attackPolicy;
        this.infoPolicy = infoPolicy;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.IP_AUDIT_INTERFACE2POLICY_MAPPING;
    }

    public InterfacePolicyMapping fromRecord(IpAuditConfig.InterfaceAudit record) {
        Firewall fwc = MainFrameController.currentDevice();
        // If no device is current, the interface stays null, which also makes getObjectKey return
        // null.
        networkInterface = ((fwc == null) ? null : fwc.findInterface(record.getInterfaceName()));

        CustomPolicy attackPolicy = new CustomPolicy();
        IpAuditConfig.AuditPolicy outboundPolicy = record.getOutboundPolicy();
        // The record's outbound policy fills the attack slot, which stays null when the record has
        // no such policy.
        this.attackPolicy = (outboundPolicy == null) ? null : attackPolicy.fromRecord(outboundPolicy);

        CustomPolicy infoPolicy = new CustomPolicy();
        IpAuditConfig.AuditPolicy inboundPolicy = record.getInboundPolicy();
        // Likewise, the record's inbound policy fills the info slot.
        this.infoPolicy = (inboundPolicy == null) ? null : infoPolicy.fromRecord(inboundPolicy);
        return this;
    }

    public boolean validate(ErrorResponse errorResponse, String msg, InterfacePolicyMapping otherData) {

        IpAuditConfig.PolicyTable policies = MainFrameController.currentDevice().getExtraSettings().getIpAuditConfig().getPolicies();
        List<String> attackPolicyNames = new ArrayList<String>();
        List<String> infoPolicyNames = new ArrayList<String>();

        // Checked only when this object names an interface. In that case otherData and its
        // interface are required to be non-null.
        if ((networkInterface != null) && !networkInterface.getNameIf().equals(otherData.getNetworkInterface().getNameIf())) {
            errorResponse.addError("Error", "INVALID-INPUT", "interface",
                    "interface must be the same as the input");
            return false;
        }

        // build list of valid attack audit policy names (type 1) and list of valid info audit policy names
        Enumeration<?> et = policies.getValueEnumeration();
        // Type code 1 goes into the attack list and every other code into the info list, while
        // entries with an empty name go into neither. For example, policy A (type 1) and policy B
        // (type 0) give attack [A] and info [B], so naming B as attackPolicy fails below.
        while (et.hasMoreElements()) {
            IpAuditConfig.AuditPolicy policy = (IpAuditConfig.AuditPolicy) et.nextElement();
            if (!isEmptyString(policy.getName()) && (policy.getType() == 1))
                attackPolicyNames.add(policy.getName());
            else if (!isEmptyString(policy.getName()))
                infoPolicyNames.add(policy.getName());
        }
        // A missing policy, or one with an empty name, passes, so either slot may be left unset.
        // Names are compared exactly, including case.
        if (getAttackPolicy() != null) {
            // attackPolicy name should be a valid IP audit policy name
            if (!isEmptyString(getAttackPolicy().getName()) && !attackPolicyNames.contains(getAttackPolicy().getName())) {
                errorResponse.addError("Error", "INVALID-INPUT", "attackpolicy",
                        "'" + getAttackPolicy().getName() + "' is not a valid attackpolicy name");
                return false;
            }
        }

        // The info policy follows the same rule against the info list. The first failing check
        // stops validation with a single error.
        if (getInfoPolicy() != null) {
            // infoPolicy name should be a valid IP audit policy name
            if (!isEmptyString(getInfoPolicy().getName()) && !infoPolicyNames.contains(getInfoPolicy().getName())) {
                errorResponse.addError("Error", "INVALID-INPUT", "infopolicy",
                        "'" + getInfoPolicy().getName() + "' is not a valid infopolicy name");
                return false;
            }
        }

        return true;
    }

    // Tagged with the interface Codec kind and left out of JSON output when null. Both policy
    // getters below do the same with the custom-policy kind.
    @JsonProperty(value = "interface", required = true)
    @Codec(kind = ObjectType.INTERFACE)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public FirewallInterface getNetworkInterface() {
        return networkInterface;
    }

    @JsonProperty(value = "attackPolicy")
    @Codec(kind = ObjectType.IP_AUDIT_CUSTOM_POLICY)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public CustomPolicy getAttackPolicy() {
        return attackPolicy;
    }

    @JsonProperty(value = "infoPolicy")
    @Codec(kind = ObjectType.IP_AUDIT_CUSTOM_POLICY)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public CustomPolicy getInfoPolicy() {
        return infoPolicy;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cings) {
    }

    @Override
    public void generateDelta(ConfigObject compareTo, Vector<ConfigSetting> cings) {
    }

    @Override
    public String getObjectKey() {
        return (networkInterface != null) ? networkInterface.getNameIf() : null;
    }

    private FirewallInterface networkInterface;
    private CustomPolicy attackPolicy;
    private CustomPolicy infoPolicy;
}
