/*
 * Represents a port-channel subinterface, building on VlanInterface and reporting its kind as
 * VLAN_PC_INTERFACE. Both constructors that take interface values pass them straight to
 * VlanInterface, including the VLAN ID and IPv6 info. validate requires a "port-channel" ID with a
 * dot, for example "Port-channel1.100". It then runs the VLAN checks and requires that the parent
 * port-channel (the part before the dot) exists on the current device. On models where
 * isKnownModel is false, the parent must also have at least one member interface.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PortChannelInterface extends VlanInterface {

    public PortChannelInterface(String disp) {
        super(disp);
    }

    public PortChannelInterface(FirewallInterface ii) {
        // Empty bridge group IDs become -1 and other IDs are parsed as integers, the same as in
        // the Ethernet mapping. Both the CX and SFR forwarding flags are passed on.
        this(ii.getDisplayName(), ii.getDescription(),
                ii.isForwardTrafficCx(), ii.isForwardTrafficSfr(),
                ii.getActiveMacAddress(), ii.getStandbyMacAddress(), ii.isManagementOnly(),
                ii.getMtu(), ii.getNameIf(), ii.getSecurityLevel(),
                ii.isDown(), ii.getVlanId(), ii.getIpAddress(),
                ii.getBridgeGroupId().equals("") ? -1 : Integer.parseInt(ii.getBridgeGroupId()),
                ii.ipv6Config);
    }

    @JsonCreator
    public PortChannelInterface(@JsonProperty("hardwareID") String displayName,
                                @JsonProperty("interfaceDesc") String description,
                                @JsonProperty("forwardTrafficCX") Boolean fwdTcx,
                                @JsonProperty("forwardTrafficSFR") Boolean fwdTsfr,
                                @JsonProperty("activeMacAddress") String activeMacAddress,
                                @JsonProperty("standByMacAddress") String standByMacAddress,
                                @JsonProperty("managementOnly") boolean managementOnly,
                                @JsonProperty("mtu") int displayMtu,
                                @JsonProperty("name") String name,
                                @JsonProperty("securityLevel") int securityLevel,
                                @JsonProperty("shutdown") boolean shutdown,
                                @JsonProperty("vlanID") int vlanID,
                                @JsonProperty("ipAddress") Choice2 ipAddress,
                                @JsonProperty("bridgeGroupID") int bridgeGroupID,
                                @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Config) {
        super(displayName, description, fwdTcx, fwdTsfr, activeMacAddress, standByMacAddress, managementOnly,
                displayMtu, name, securityLevel, shutdown, vlanID, ipAddress, bridgeGroupID, ipv6Config);

    }


    @Override
    public ObjectType getKind() {
        return ObjectType.VLAN_PC_INTERFACE;
    }

    @Override
    public boolean validate(FirewallInterface ifi, ErrorResponse err, String operation) throws ResourceException2 {
        String hwid = getDisplayName();
        // Both conditions must hold. Checking for the dot here also protects the substring calls
        // below, which would fail if indexOf returned -1.
        if(!hwid.toLowerCase().startsWith("port-channel") || hwid.indexOf(".") < 0) {
            err.addErrorEntry("Error",
                    "INTERFACE-HW-ID-INVALID",
                    "hardwareID", "Hardware ID " + hwid + " is not valid.");
            return false;
        }
        // For "Port-channel1.100" this looks up "Port-channel1". The lookup happens before
        // super.validate, but a missing parent is reported only after the VLAN checks pass, so
        // their errors come first.
        FirewallInterface memif = MainFrameController.currentDevice().findInterface(hwid.substring(0,hwid.indexOf('.')));
        if (!super.validate(ifi, err, operation))
            return false;
        if (memif == null) {

            err.addErrorEntry("Error",
                    "INTERFACE-PC-MEMBER-INVALID",
                    "hardwareID", "The "+hwid.substring(0,hwid.indexOf('.'))+" does not exist in the list.");
            return false;
        }
        // The parent is wrapped in PortChannelInterface2 to read its member list. A null or empty
        // list is an error only on models that are not known; known models skip the membership
        // check.
        PortChannelInterface2 pii = new PortChannelInterface2(memif);
        if(!(MainFrameController.currentDevice().isKnownModel())){
            if((pii.getPcMemberInterfaces() == null) ||(pii.getPcMemberInterfaces().size() == 0)){
                err.addErrorEntry("Error",
                        "INTERFACE-PC-MEMBER-INVALID",
                        "hardwareID", "The "+memif +" does not have any member.");
                return false;
            }
        }
        return true;
    }

}
