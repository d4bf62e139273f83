/*
 * Adapts an interface configuration record to the REST JSON shape, exposing the inherited name,
 * description and shutdown state as hardwareID, interfaceDesc and shutdown. Jackson builds
 * incoming objects through the annotated constructor. validate then checks them, and applyTo
 * copies only the fields that differ into the live interface, looked up by name in the system
 * configuration. getInterfaceTable supplies that configuration only in multi-context mode and
 * returns null otherwise. canDelete uses the same table to refuse deleting an interface that has
 * subinterfaces or serves as the failover LAN interface.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class that describes API model base object for all api-managed interface resources.
 *
 */
public class BaseInterface extends InterfaceConfig {

    /**
     * Constructor.
     */
    public BaseInterface(final String hardwareID) {
        // Sets only the name; description and shutdown are left as InterfaceConfig initializes
        // them.
        super(hardwareID, -1);
    }

    /**
     * Constructor.
     */
    public BaseInterface(final InterfaceConfig ifConfig) {
        // Copies just name, description and shutdown from the given record; any other fields it
        // holds are not carried into this object.
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public BaseInterface(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut) {
        super(hardwareID, -1);
        setDescription4(interfaceDesc);
        setShutdown2(shut);
    }

    @JsonProperty("hardwareID")
    public String getHardwareId() {
        return getName();
    }

    @JsonProperty("interfaceDesc")
    public void setDescription4(final String description) {
        setDescription(description);
    }

    @JsonProperty("interfaceDesc")
    public String getDescription4() {
        // A null description is reported as an empty string, so interfaceDesc is always present in
        // JSON output.
        if (getDescription() == null) {
            return "";
        } else {
            return getDescription();
        }
    }

    @JsonProperty("shutdown")
    public void setShutdown2(final boolean shut) {
        setShutdown(shut);
    }

    @JsonProperty("shutdown")
    public boolean isShutdown2() {
        return isShutdown();
    }

    /**
     * Here this holds the current state and ifc the requested one; each field that differs is
     * written to the table entry named by ifc. For example, with a current description of "uplink"
     * and a requested "uplink", nothing is written.
     */
    public void applyTo(final BaseInterface ifc) {
        // get interface config object

        final InterfaceConfig ifConfig = getInterfaceTable().findInterface(ifc.getName());

        // apply description
        final String newDescription = ifc.getDescription();
        // Reads the current value through getDescription4, so a null current description is
        // compared as the empty string.
        if (!bothEqual(getDescription4(), newDescription)) {
            ifConfig.setDescription(newDescription);
        }

        // apply shutdown
        final boolean newShutdown = ifc.isShutdown();
        if (isShutdown2() != newShutdown) {
            ifConfig.setShutdown(newShutdown);
        }
    }

    /**
     * Check if an interface can be deleted after examining if it has subinterfaces or is a failover interface
     * @param ifcName ifc object to be deleted
     */
    static public boolean canDelete(final String ifcName, final ErrorResponse errors) {

        // check if that ifcName has sub interfaces
        final InterfaceConfig ifConfig = getInterfaceTable().findInterface(ifcName);
        // The checks run in order and stop at the first failure, so at most one error entry is
        // added per call.
        if (ifConfig.hasSubInterfaces()) {
            errors.addErrorEntry("Error", "INTERFACE-DELETE-HAS-SUB-INTERFACE", "hardwareID",
                    "Interface cannot be deleted when it has subinterface configured.");
            return false;
        }

        // check if this ifc is used by failover interface
        final FailoverData RouteConfig = getInterfaceTable().getRouteConfig();
        // Without a failover route configuration the failover check is skipped and deletion is
        // allowed.
        if ((RouteConfig != null) && (RouteConfig.isLanInterfaceInUse(ifConfig))) {
            errors.addErrorEntry("Error", "INTERFACE-DELETE-USED-BY-FO", "hardwareID",
                    "Interface cannot be deleted when it is used by failover.");
            return false;
        }

        return true;
    }

    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {
        // Flags the response as modified before any check, so the flag is set whether validation
        // passes or fails.
        errors.setModified(true);
        // validate interface description
        final String desc = getDescription();
        if (desc != null) {
            // Newlines become spaces in the stored description, so "a\nb" is stored as "a b". The
            // length test below reads desc, the text before replacement, which has the same
            // length.
            if (getDescription().contains("\n")) {
                setDescription(getDescription().replace('\n', ' '));
            }
            // With a 205-character description the message reports an excess of 5 characters.
            if (desc.length() > 200) {
                errors.addErrorEntry("Error", "INTERFACE-BASIC-DESC-EXCEED-200-CHAR", "description",
                        "Description cannot contain more than 200 characters. Your input exceeded the limit by "
                        + (getDescription().length() - 200) + " character(s).");
                return false;
            }
        }
        return true;
    }

    public static SystemConfig getInterfaceTable() {
        SystemConfig intfTable = null;
        // only available in multi-context mode, otherwise null is returned
        if (RequestValidator.isMultiContext()) {
            intfTable = ApiStartup.getInstance().getContextManager().getSystemConfig();
        }
        return intfTable;
    }
}
