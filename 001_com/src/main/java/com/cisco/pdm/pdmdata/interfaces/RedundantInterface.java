/*
 * Models a redundant interface for the REST API: a pair of primary and secondary member interfaces
 * plus an LACP priority, on top of the base fields. In JSON the members appear as references that
 * the getters resolve through the system configuration table, while internally only their names
 * are kept. validate runs a fixed chain of checks and, only once every one passes, marks both
 * members in the table as belonging to this interface. applyTo writes changed members and priority
 * into the live entry and tags each newly assigned member with the owner's name.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Class that represents REST endpoint object for SYS_REDUNDANT_INTERFACE resource.
 *
 *
 */
public class RedundantInterface extends BaseInterface {

    /**
     * Constructor.
     */
    public RedundantInterface(final InterfaceConfig ifConfig) throws JsonMappingException {
        // The stored member names are turned back into table references here, so this constructor
        // relies on the table that getInterfaceTable returns only in multi-context mode.
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown(),
                getInterfaceTable().lookupEntry(ifConfig.getPrimaryName()),
                getInterfaceTable().lookupEntry(ifConfig.getSecondaryName()),
                ifConfig.getLacpPriorityValue());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public RedundantInterface(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut,
            @JsonProperty("primaryInterface") final ConfigObject primaryIf,
            @JsonProperty("secondaryInterface") final ConfigObject secondaryIf,
            @JsonProperty("lacpPriority") final int lacpPriority) throws JsonMappingException {
        super(hardwareID, interfaceDesc, shut);
        setPrimaryInterface(primaryIf);
        setSecondaryInterface(secondaryIf);
        setLacpPriority(lacpPriority);
    }

    @JsonProperty("primaryInterface")
    @Codec(kind = ObjectType.SYS_INTERFACE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ConfigObject getPrimaryInterface() {
        // With no primary name this returns null, which NON_NULL leaves out of the JSON. Otherwise
        // the name is resolved through the table each time the getter is called.
        final String primaryName = getPrimaryName();
        if (primaryName == null) {
            return null;
        }
        return getInterfaceTable().lookupEntry(primaryName);
    }

    @JsonProperty("primaryInterface")
    public void setPrimaryInterface(final ConfigObject primaryIf) throws JsonMappingException {
        // A null reference leaves the stored name unchanged. A reference that is not an interface
        // fails deserialization. The member is tagged as belonging to this interface only once
        // validate() passes.
        if (primaryIf != null) {
            if (!(primaryIf instanceof InterfaceConfig)) {
                throw new JsonMappingException("primaryInterface must be a reference to an interface");
            }
            setPrimaryMember(((InterfaceConfig)primaryIf).getName());
        }
    }

    @JsonProperty("secondaryInterface")
    @Codec(kind = ObjectType.SYS_INTERFACE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ConfigObject getSecondaryInterface() {
        final String secondaryName = getSecondaryName();
        if (secondaryName == null) {
            return null;
        }
        return getInterfaceTable().lookupEntry(secondaryName);
    }

    @JsonProperty("secondaryInterface")
    public void setSecondaryInterface(final ConfigObject secondaryIf) throws JsonMappingException {
        // Same rules as the primary setter: null is ignored, and anything but an InterfaceConfig
        // fails deserialization.
        if (secondaryIf != null) {
            if (!(secondaryIf instanceof InterfaceConfig)) {
                throw new JsonMappingException("secondaryInterface must be a reference to an interface");
            }
            setSecondaryMember(((InterfaceConfig)secondaryIf).getName());
        }
    }

    @JsonProperty("lacpPriority")
    public int getLacpPriority() {
        return getLacpPriorityValue();
    }

    @JsonProperty("lacpPriority")
    public void setLacpPriority(final int lacpPriority) {
        setLacpPriorityValue(lacpPriority);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_REDUNDANT_INTERFACE;
    }

    @Override
    public void applyTo(final BaseInterface ifc) {

        // The base step applies description and shutdown first. The member and priority steps
        // below then write to the live entry named by ifc.
        super.applyTo(ifc);

        final SystemConfig intfTable = getInterfaceTable();

        final InterfaceConfig currInterface = intfTable.findInterface(ifc.getName());

        final String newPrimaryName = ifc.getPrimaryName();
        // When the primary name changes, the live entry records it, and the named interface is
        // flagged as a member owned by ifc's name. For example, moving from "GigabitEthernet0/1"
        // to "GigabitEthernet0/2" tags GigabitEthernet0/2.
        if (!bothEqual(getPrimaryName(), newPrimaryName)) {
            currInterface.setPrimaryMember(newPrimaryName);
            final InterfaceConfig primaryIfc = intfTable.findInterface(newPrimaryName);
            primaryIfc.setMember(true);
            primaryIfc.setRedundantOwner(ifc.getName());
        }

        final String newSecondaryName = ifc.getSecondaryName();
        // Handles a changed secondary name the same way as the primary.
        if (!bothEqual(getSecondaryName(), newSecondaryName)) {
            currInterface.setSecondaryMember(newSecondaryName);
            final InterfaceConfig secondaryIfc = intfTable.findInterface(newSecondaryName);
            secondaryIfc.setMember(true);
            secondaryIfc.setRedundantOwner(ifc.getName());
        }

        final int lacpPriority = ifc.getLacpPriorityValue();
        // Priority is written only when it differs from the current value.
        if (getLacpPriority() != lacpPriority) {
            currInterface.setLacpPriorityValue(lacpPriority);
        }
    }

    public boolean validateAddNotDuplicate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        // An ADD of an existing interface throws DuplicateException instead of adding an error
        // entry; any other method returns true.
        if (method.equalsIgnoreCase("ADD") && (existingIf != null)) {
            throw new DuplicateException("DUPLICATE", existingIf.getName());
        }

        return true;
    }

    public boolean validateMembersUnchanged(final String primaryID, final String secondaryID,
            final InterfaceConfig existingIf, final ErrorResponse errors, final String method) throws ResourceException2 {
        // Applies only to non-ADD requests against an existing entry. Names are compared
        // case-sensitively, so an existing primary "GigabitEthernet0/1" with a requested
        // "gigabitethernet0/1" is reported as a change.
        if (!method.equalsIgnoreCase("ADD") && (existingIf != null)) {
            if (existingIf.getPrimaryName().isEmpty() && existingIf.getSecondaryName().isEmpty()) {
                // no member interfaces configured yet, nothing to compare
                return true;
            }
            if (!existingIf.getPrimaryName().equals(primaryID) || !existingIf.getSecondaryName().equals(secondaryID)) {
                errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MODIFY-MEMBER-INVALID", "primaryInterface or secondaryInterface",
                        "Due to the CLI design, there is a limitation in modifying primaryInterface and secondInterface. Modifying the "
                        + "primary and secondary member-interface will require user to first delete the redundant interface and add "
                        + "new redundant interface with its new primary/secondary interface.");
                return false;
            }
        }
        return true;
    }

    /*
     * Validate the member interface ID and type
     */
    public boolean validateMembers(final String primaryID, final String secondaryID, final ErrorResponse errors) {
        // Both names are resolved first. A missing primary is reported before a missing secondary,
        // and either one ends the check.
        final SystemConfig intfTable = getInterfaceTable();
        final InterfaceConfig primaryIf = intfTable.findInterface(primaryID);
        final InterfaceConfig secondaryIf = intfTable.findInterface(secondaryID);

        if (primaryIf == null) {
            errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-ID-ALREADY-EXIST", "primaryInterface",
                    "The primary member interface is invalid.");
            return false;
        }

        if (secondaryIf == null) {
            errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-ID-ALREADY-EXIST", "secondaryInterface",
                    "The secondary member interface is invalid.");
            return false;
        }

        // The primary is refused if its name starts with redundant, management or port-channel in
        // any case. It is also refused if it has subinterfaces, is a member owned by a different
        // interface name, is flagged management, is the failover LAN or state interface, or has a
        // nameif. Membership owned by this interface's own name is allowed, so revalidating an
        // existing redundant interface accepts its current members.
        final String primaryIDLC = primaryID.toLowerCase();
        // one interface can be a member of only one redundant, port-channel, or failover interface
        if (primaryIDLC.startsWith("redundant") || primaryIDLC.startsWith("management")
                || primaryIDLC.startsWith("port-channel") || primaryIf.hasSubInterfaces() || (primaryIf.isMember()
                && !primaryIf.getRedundantOwner().equals(this.getName()))
                || primaryIf.isManagement() || primaryIf.equals(getInterfaceTable().getRouteConfig().getLanInterface())
                || primaryIf.equals(getInterfaceTable().getRouteConfig().getStateInterface())
                || !isEmptyString(primaryIf.getNameIfValue())) {
            // invalid primary interface
            errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-INVALID-MEMBER", "primaryInterface", "Primary interface must be a physical"
                    + " interface excluding managment interface.It cannot have sub interface or be a member of another redundant,  port "
                    + "channel and failover interfaces.  It must not have nameif defined.");

            return false;
        }

        final String secondaryIDLC = secondaryID.toLowerCase();
        // Compared in lower case, so "GigabitEthernet0/1" and "gigabitethernet0/1" count as the
        // same interface. This runs after the primary checks and before the secondary ones.
        if (secondaryIDLC.equals(primaryIDLC)) {
            // primary = secondary
            errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-INVALID-MEMBER", "primaryInterface",
                    "Primary and secondary interface cannot be the same.");
            return false;
        }

        // one interface can be a member of only one redundant, port-channel, or failover interface
        if (secondaryIDLC.startsWith("redundant") || secondaryIDLC.startsWith("management")
                || secondaryIDLC.startsWith("port-channel") || secondaryIf.hasSubInterfaces() || (secondaryIf.isMember()
                && !secondaryIf.getRedundantOwner().equals(this.getName()))
                || secondaryIf.isManagement() || secondaryIf.equals(getInterfaceTable().getRouteConfig().getLanInterface())
                || secondaryIf.equals(getInterfaceTable().getRouteConfig().getStateInterface())
                || !isEmptyString(secondaryIf.getNameIfValue())) {
            // invalid secondary interface
            errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-INVALID-MEMBER", "secondaryInterface", "Secondary interface must be a "
                    + "physical interface excluding managment interface.It cannot have sub interface or be a member of another redundant,"
                    + "  port channel and failover interfaces.  It must not have nameif defined.");

            return false;
        }

        return true;
    }

    @Override
    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        // Set before the first check, so the response is marked modified even when validation
        // fails.
        errors.setModified(true);

        final String hardwareID = getName();

        // Check hardwareID
        if (!hardwareID.toLowerCase().startsWith("redundant")) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "Hardware ID " + hardwareID + " is not valid.");
            return false;
        }

        if (!super.validate(existingIf, errors, method)) {
            return false;
        }

        // Removes nine characters after the case-insensitive prefix test. "Redundant3" gives 3,
        // "Redundant9" fails the range check, and "Redundant" leaves an empty string that fails to
        // parse.
        final String idString = this.getName().substring(("redundant").length());
        int id = 0;
        try {
            id = Integer.parseInt(idString);
        } catch (Exception ex) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "hardwareID " + hardwareID + " is not valid.");
            return false;
        }

        if ((id < 1) || (id > 8)) {
            errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-ID-RANGE", "hardwareID",
                    "Redundant interface ID must be an integer from 1 to 8.");
            return false;
        }

        // The remaining checks run in this order and stop at the first failure: duplicate on ADD,
        // unchanged members on other methods, member eligibility, hardware types through the
        // interfaces2 RedundantInterface, then LACP priority through GigabitInterface.
        if (!validateAddNotDuplicate(existingIf, errors, method)) {
            return false;
        }

        if (!validateMembersUnchanged(this.getPrimaryName(), this.getSecondaryName(), existingIf, errors, method)) {
            return false;
        }

        if (!validateMembers(this.getPrimaryName(), this.getSecondaryName(), errors)) {
            return false;
        }

        if (!com.cisco.pdm.pdmdata.interfaces2.RedundantInterface.checkHardwareTypes(this.getPrimaryName(), this.getSecondaryName(), errors)) {
            return false;
        }

        if (!GigabitInterface.validateLacpPriority(this, errors, method)) {
            return false;
        }

        // Reached only after every check passes. validate thus changes the shared table entries of
        // both members, tagging them with this interface's name, so calling it has side effects
        // beyond the error response.
        final InterfaceConfig primaryMember = getInterfaceTable().findInterface(this.getPrimaryName());
        primaryMember.setMember(true);
        primaryMember.setRedundantOwner(getName());
        final InterfaceConfig secondaryMember = getInterfaceTable().findInterface(this.getSecondaryName());
        secondaryMember.setMember(true);
        secondaryMember.setRedundantOwner(getName());

        return true;
    }
}
