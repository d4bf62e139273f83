/*
 * Models a VLAN sub-interface of a Gigabit Ethernet interface for the REST API, with vlanID and
 * the base fields coming from VlanInterface. validate rejects a hardwareID of the wrong form
 * before handing over to the inherited checks, and getKind returns the Gigabit VLAN kind.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class that represents REST endpoint object for SYS_VLAN_GIG_INTERFACE resource.
 *
 *
 */
public class GigabitSubInterface extends VlanInterface {

    /**
     * Hardware ID only; the other fields keep the values VlanInterface gives them.
     */
    public GigabitSubInterface(final String hardwareId) {
        super(hardwareId);
    }

    /**
     * Constructor.
     */
    public GigabitSubInterface(final InterfaceConfig ifConfig) {
        // Copies name, description, shutdown and VLAN ID from the stored record.
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown(),
                ifConfig.getVlanId());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public GigabitSubInterface(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut,
            @JsonProperty("vlanID") final int vlanID) {
        super(hardwareID, interfaceDesc, shut, vlanID);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_VLAN_GIG_INTERFACE;
    }

    @Override
    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        // check hardwareID
        final String hardwareID = getName();
        // Needs a case-insensitive "gigabitethernet" prefix plus a dot. "GigabitEthernet0/1.20"
        // passes, while "GigabitEthernet0/1" and "TenGigabitEthernet0/1.20" fail.
        if (!(hardwareID.toLowerCase().startsWith("gigabitethernet") && (hardwareID.indexOf(".") >= 0))) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "Hardware ID " + hardwareID + " is not valid.");
            return false;
        }

        // Inherited checks run only after the name form is accepted, and their result is returned
        // as is.
        if (!super.validate(existingIf, errors, method)) {
            return false;
        }

        return true;
    }
}
