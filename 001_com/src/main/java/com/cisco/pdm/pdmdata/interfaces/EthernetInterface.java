/*
 * Models a physical Ethernet interface for the REST API, keeping only the base description and
 * shutdown fields. validate first requires an "ethernet" prefix and runs the base description
 * check. It then requires the hardwareID to read Ethernet<slot>/<port> or
 * Ethernet<slot>/<port>/<sub-port>, with slot 1 to 3, port 1 to 8 and sub-port 1 to 4, and it
 * rejects an ADD of an interface that already exists. applyTo adds nothing to the base behaviour.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

public class EthernetInterface extends BaseInterface {

    /**
     * Constructor.
     */
    public EthernetInterface(final InterfaceConfig ifConfig) throws JsonMappingException {
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public EthernetInterface(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut) throws JsonMappingException {
        super(hardwareID, interfaceDesc, shut);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_ETHERNET_INTERFACE;
    }

    @Override
    public void applyTo(final BaseInterface ifc) {

        super.applyTo(ifc);

    }

    public boolean validateAddNotDuplicate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        // A duplicate ADD is raised as DuplicateException rather than recorded in errors. The
        // method name is matched case-insensitively, so "add" counts too.
        if (method.equalsIgnoreCase("ADD") && (existingIf != null)) {
            throw new DuplicateException("DUPLICATE", existingIf.getName());
        }

        return true;
    }

    @Override
    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        errors.setModified(true);

        final String hardwareID = getName();
        // Check hardwareID
        if (!hardwareID.toLowerCase().startsWith("ethernet")) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "Hardware ID " + hardwareID + " is not valid.");
            return false;
        }

        // The base description check runs before any slot or port parsing, so a description error
        // is reported ahead of ID format errors.
        if (!super.validate(existingIf, errors, method)) {
            return false;
        }

        // Drops the first eight characters whatever their case, so "Ethernet2/3/4" yields "2/3/4"
        // and the parts ["2", "3", "4"].
        final String idString = getName().substring(("ethernet").length());
        final String[] idStringParts = idString.split("/");
        int slot = 0;
        int port = 0;
        int subPort = 0; // optional
        // Non-numeric text and a missing port both land in the catch. For "Ethernet1", parts is
        // ["1"], and reading parts[1] throws ArrayIndexOutOfBoundsException.
        try {
            slot = Integer.parseInt(idStringParts[0]);
            port = Integer.parseInt(idStringParts[1]);
            if (idStringParts.length == 3) {
                subPort = Integer.parseInt(idStringParts[2]);
            }
        } catch (Exception ex) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "hardwareID " + hardwareID + " is not valid." +
                    " It musu be in the format like Ethernet<slot>/<port>/[<sub-port>]." +
                    "where the slot number is the blade slot number between 1 to 3, " +
                    "port number is between 1 to 8, and sub-port is between 1 to 4");
            return false;
        }
        // Slot 1 takes no sub-port: "Ethernet1/2/1" is rejected here, while "Ethernet2/2/1" goes
        // on to the range checks.
        if (idStringParts.length == 3 && slot == 1) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "hardwareID " + hardwareID + " is not valid. " +
                            "It musu be in the format like Ethernet1/<1-8>");
            return false;
        }
        if (slot < 1 || slot > 3) {
            errors.addErrorEntry("Error", "INTERFACE_ETHERNET_SLOT_ID_RANGE", "hardwareID",
                    "Ethernet interface slot ID must be an integer between 1 to 3.");
            return false;
        }

        if (port < 1 || port > 8) {
            errors.addErrorEntry("Error", "INTERFACE_ETHERNET_PORT_ID_RANGE", "hardwareID",
                    "Ethernet interface port ID must be an integer between 1 to 8.");
            return false;
        }

        // subPort keeps its 0 default when absent, so its range is checked only for three-part
        // IDs.
        if (idStringParts.length == 3) {
            if (subPort < 1 || subPort > 4) {
                errors.addErrorEntry("Error", "INTERFACE_ETHERNET_SUB_PORT_ID_RANGE", "hardwareID",
                        "Ethernet interface sub-port ID must be an integer between 1 to 4.");
                return false;
            }
        }

        // Runs after all format checks, so a malformed ID is reported before any duplicate.
        if (!validateAddNotDuplicate(existingIf, errors, method)) {
            return false;
        }

        return true;
    }
}
