/*
 * Models a VLAN sub-interface of a port-channel for the REST API, with vlanID and the base fields
 * handled by VlanInterface. validate accepts only a dotted port-channel hardwareID and then defers
 * to the inherited checks, and getKind returns the port-channel VLAN kind.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class that represents REST endpoint object for SYS_VLAN_PC_INTERFACE resource.
 *
 *
 */
public class PortChannelSubInterface extends VlanInterface {

    /**
     * Hardware ID only; the remaining fields are left as VlanInterface sets them.
     */
    public PortChannelSubInterface(final String hardwareId) {
        super(hardwareId);
    }
    /**
     * Constructor.
     */
    public PortChannelSubInterface(final InterfaceConfig ifConfig) {
        // Copies name, description, shutdown and VLAN ID from the stored record.
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown(),
                ifConfig.getVlanId());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public PortChannelSubInterface(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut,
            @JsonProperty("vlanID") final int vlanID) {
        super(hardwareID, interfaceDesc, shut, vlanID);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_VLAN_PC_INTERFACE;
    }

    @Override
    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        // check hardwareID
        final String hardwareID = getName();
        // Needs a case-insensitive "port-channel" prefix plus a dot, so "Port-Channel1.5" passes
        // and "Port-Channel1" fails.
        if (!(hardwareID.toLowerCase().startsWith("port-channel") && (hardwareID.indexOf(".") >= 0))) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "Hardware ID " + hardwareID + " is not valid.");
            return false;
        }

        // The inherited checks run only after this name check succeeds.
        if (!super.validate(existingIf, errors, method)) {
            return false;
        }

        return true;
    }
}
