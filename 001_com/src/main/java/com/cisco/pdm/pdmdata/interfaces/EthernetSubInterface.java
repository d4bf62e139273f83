/*
 * Models a VLAN sub-interface of an Ethernet interface for the REST API, with vlanID and the base
 * fields carried by VlanInterface. validate adds only a hardwareID form check before the inherited
 * checks, and getKind tags the object as an Ethernet VLAN interface.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class that represents REST endpoint object for SYS_VLAN_ETHERNET_INTERFACE resource.
 *
 */
public class EthernetSubInterface extends VlanInterface {

    /**
     * Sets only the hardware ID; the other fields keep the values VlanInterface gives them.
     */
    public EthernetSubInterface(final String hardwareId) {
        super(hardwareId);
    }

    /**
     * Constructor.
     */
    public EthernetSubInterface(final InterfaceConfig ifConfig) {
        // Copies name, description, shutdown and VLAN ID from the stored record.
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown(),
                ifConfig.getVlanId());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public EthernetSubInterface(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut,
            @JsonProperty("vlanID") final int vlanID) {
        super(hardwareID, interfaceDesc, shut, vlanID);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_VLAN_ETHERNET_INTERFACE;
    }

    @Override
    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        // check hardwareID
        final String hardwareID = getName();
        // The ID must start with "ethernet" in any case and contain a dot anywhere, so
        // "Ethernet1/1.10" passes and "Ethernet1/1" fails.
        if (!(hardwareID.toLowerCase().startsWith("ethernet") && (hardwareID.indexOf(".") >= 0))) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "Hardware ID " + hardwareID + " is not valid.");
            return false;
        }

        // The inherited checks run only once the name form is accepted, and their result is
        // returned as is.
        if (!super.validate(existingIf, errors, method)) {
            return false;
        }

        return true;
    }
}
