/*
 * Models a redundant interface for the REST layer, built either by Jackson through the annotated
 * constructor or from a device FirewallInterface; both paths validate the hardware ID and bind the
 * primary and secondary member interfaces. Binding a member marks that interface as owned by this
 * interface's display name. The member getters resolve the stored names against the current device
 * on each call, so they follow the device's state. copyFrom pushes only changed member names and
 * the LACP priority to the device's interface object. validate runs the inherited checks and then
 * the duplicate, member, hardware-type, LACP and burned-in MAC checks in order, stopping at the
 * first failure and reporting through the ErrorResponse.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.StringTokenizer;

/**
 * Adds two member interfaces and an LACP priority to the inherited interface settings; the member
 * names are kept by the base class and read through getPrimaryInterfaceName and
 * getSecondaryInterfaceName.
 */
public class RedundantInterface extends InterfaceConfig {

    /**
     * Unlike the annotated constructor, this one runs no hardware-ID check here and binds no
     * members.
     */
    public RedundantInterface(String hardwareID) {
        super(hardwareID);
    }

    /**
     * Copies a device interface by passing its getters to the annotated constructor, so the same
     * validation and member binding apply. Member names are looked up as entries on the current
     * device. An empty bridge group ID becomes -1; any other value must parse as an integer, so
     * "5" gives 5 and a non-numeric value lets NumberFormatException escape.
     */
    public RedundantInterface(FirewallInterface iface) throws JsonMappingException, NumberFormatException {
        this(
            iface.getDisplayName(),
            iface.getDescription(),
            iface.isForwardTrafficCx(),
            iface.isForwardTrafficSfr(),
            iface.getPortLacpPriority(),
            iface.getActiveMacAddress(),
            iface.getStandbyMacAddress(),
            iface.isManagementOnly(),
            iface.getVcwMtu(),
            iface.getNameIf(),
            iface.getSecurityLevel(),
            iface.isDown(),
            MainFrameController.currentDevice().lookupEntry(iface.getPrimaryInterfaceName()),
            MainFrameController.currentDevice().lookupEntry(iface.getSecondaryInterfaceName()),
            iface.getIpAddress(),
            iface.getBridgeGroupId().equals("") ? -1 : Integer.parseInt(iface.getBridgeGroupId()),
            iface.ipv6Config
        );
    }

    /**
     * Jackson entry point; each parameter maps to the JSON property named in its annotation.
     */
    @JsonCreator
    public RedundantInterface(
        @JsonProperty("hardwareID") String hardwareID,
        @JsonProperty("interfaceDesc") String description,
        @JsonProperty("forwardTrafficCX") Boolean forwardCX,
        @JsonProperty("forwardTrafficSFR") Boolean forwardSFR,
        @JsonProperty("lacpPriority") int lacpPriority,
        @JsonProperty("activeMacAddress") String activeMac,
        @JsonProperty("standByMacAddress") String standbyMac,
        @JsonProperty("managementOnly") boolean management,
        @JsonProperty("mtu") int mtu,
        @JsonProperty("name") String nameif,
        @JsonProperty("securityLevel") int securityLevel,
        @JsonProperty("shutdown") boolean shutdown,
        @JsonProperty("primaryInterface") ConfigObject primary,
        @JsonProperty("secondaryInterface") ConfigObject secondary,
        @JsonProperty("ipAddress") Choice2 ipAddr,
        @JsonProperty("bridgeGroupID") int bridgeGroup,
        @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info
    )
        throws JsonMappingException {
        super(
            hardwareID,
            description,
            forwardCX,
            forwardSFR,
            activeMac,
            standbyMac,
            management,
            mtu,
            nameif,
            securityLevel,
            shutdown,
            ipAddr,
            bridgeGroup
        );
        // The ID is checked before the member setters run, so an invalid ID throws before any
        // member interface is marked as owned by this object.
        validateHardwareId(hardwareID);
        // Each member setter ignores null, so a body without a member leaves that member unset;
        // binding writes ownership onto the referenced interface (see setPrimaryInterface).
        setPrimaryInterface(primary);
        setSecondaryInterface(secondary);
        setLacpPriority(lacpPriority);

        // In the device's secondary state, a null ipv6Info leaves ipv6Config untouched. Otherwise,
        // system interfaces get an Ipv6ConfigCopy and other interfaces an Ipv6InterfaceConfig.
        // Outside that state, Ipv6InterfaceInfo.copyFor builds the config and receives ipv6Info
        // even when it is null.
        if (MainFrameController.currentDevice().isSecondaryState()) {
            if (ipv6Info != null) {
                if (isSystemInterface()) {
                    ipv6Config = new Ipv6ConfigCopy(ipv6Info, this);
                } else {
                    ipv6Config = new Ipv6InterfaceConfig(ipv6Info, this);
                }
            }
        } else {
            ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Info, this);
        }
    }

    /**
     * Accepts IDs that start with "redundant" in any case and end in an integer from 1 to 8; the 9
     * passed to substring is the length of that prefix. For example, "Redundant3" passes,
     * "redundant" fails parsing because the remainder is empty, and "redundant9" fails the range
     * check.
     */
    private void validateHardwareId(String hardwareId) throws JsonMappingException {
        if (!hardwareId.toLowerCase().startsWith("redundant")) {
            throw new ValidationException(
                "INTERFACE-HW-ID-INVALID",
                "hardwareID",
                "Hardware ID " + hardwareId + " is invalid."
            );
        } else {
            int instanceID;
            try {
                instanceID = Integer.parseInt(hardwareId.substring(9));
            } catch (Exception e) {
                throw new ValidationException(
                    "INTERFACE-HW-ID-INVALID",
                    "hardwareID",
                    "Hardware ID " + hardwareId + " is invalid."
                );
            }
            if (instanceID < 1 || instanceID > 8) {
                throw new ValidationException(
                    "INTERFACE-REDUNDANT-ID-RANGE",
                    "hardwareID",
                    "Redundant interface ID must be an integer from 1 to 8."
                );
            }
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.REDUNDANT_INTERFACE;
    }

    /**
     * Resolves the stored primary name to the current device's entry on every call, so the value
     * follows later device changes; NON_NULL drops the property from the JSON when no primary name
     * is set.
     */
    @JsonProperty("primaryInterface")
    @Codec(kind = ObjectType.INTERFACE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ConfigObject getPrimaryInterface() {
        Firewall firewall = MainFrameController.currentDevice();
        String primaryName = getPrimaryInterfaceName();
        return primaryName == null ? null : firewall.lookupEntry(primaryName);
    }

    /**
     * Null leaves the current primary unchanged. A FirewallInterface is accepted only when it is
     * not already a redundant member or group member owned by another display name; re-binding an
     * interface this one already owns is allowed. On success the name is recorded and the
     * ownership is written onto the shared interface object itself, so that state outlives this
     * object. Any other ConfigObject type is a mapping error.
     */
    @JsonProperty("primaryInterface")
    public void setPrimaryInterface(ConfigObject primary) throws JsonMappingException {
        if (primary != null) {
            if (primary instanceof FirewallInterface) {
                FirewallInterface iface = (FirewallInterface)primary;
                if (iface.isRedundantMember() && !iface.getRedundantOwner().equals(getDisplayName())) {
                    throw new ValidationException(
                        "INTERFACE-REDUNDANT-MEMBER-INVALID",
                        "primaryInterface",
                        iface.getCustomEncodedDMObjectKeyForRestApi() + " is already assigned to " + iface.getRedundantOwner() + "."
                    );
                } else if (iface.isMember() && !iface.getGroupOwner().equals(getDisplayName())) {
                    throw new ValidationException(
                        "INTERFACE-REDUNDANT-MEMBER-INVALID",
                        "primaryInterface",
                        iface.getCustomEncodedDMObjectKeyForRestApi() + " is already assigned to " + iface.getGroupOwner() + "."
                    );
                } else {
                    setPrimaryMember(iface.getDisplayName());
                    iface.setMember(true);
                    iface.setMemberOwner(getDisplayName());
                }
            } else {
                throw new JsonMappingException("primaryInterface must be a reference to an interface");
            }
        }

    }

    /**
     * Same lookup as getPrimaryInterface, applied to the secondary member name.
     */
    @JsonProperty("secondaryInterface")
    @Codec(kind = ObjectType.INTERFACE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ConfigObject getSecondaryInterface() {
        Firewall firewall = MainFrameController.currentDevice();
        String secondaryName = getSecondaryInterfaceName();
        return secondaryName == null ? null : firewall.lookupEntry(secondaryName);
    }

    /**
     * Applies the same ownership rules and side effects as setPrimaryInterface to the secondary
     * member, and reports errors against secondaryInterface.
     */
    @JsonProperty("secondaryInterface")
    public void setSecondaryInterface(ConfigObject secondary) throws JsonMappingException {
        if (secondary != null) {
            if (secondary instanceof FirewallInterface) {
                FirewallInterface iface = (FirewallInterface)secondary;
                if (iface.isRedundantMember() && !iface.getRedundantOwner().equals(getDisplayName())) {
                    throw new ValidationException(
                        "INTERFACE-REDUNDANT-MEMBER-INVALID",
                        "secondaryInterface",
                        iface.getCustomEncodedDMObjectKeyForRestApi() + " is already assigned to " + iface.getRedundantOwner() + "."
                    );
                } else if (iface.isMember() && !iface.getGroupOwner().equals(getDisplayName())) {
                    throw new ValidationException(
                        "INTERFACE-REDUNDANT-MEMBER-INVALID",
                        "secondaryInterface",
                        iface.getCustomEncodedDMObjectKeyForRestApi() + " is already assigned to " + iface.getGroupOwner() + "."
                    );
                } else {
                    setSecondaryMember(iface.getDisplayName());
                    iface.setMember(true);
                    iface.setMemberOwner(getDisplayName());
                }
            } else {
                throw new JsonMappingException("secondaryInterface must be a reference to an interface");
            }
        }

    }

    /**
     * The lacpPriority JSON property is stored as the inherited port LACP priority; the setter
     * below writes the same field.
     */
    @JsonProperty("lacpPriority")
    public int getLacpPriority() {
        return getPortLacpPriority();
    }

    @JsonProperty("lacpPriority")
    public void setLacpPriority(int lacpPriority) {
        setPortLacpPriority(lacpPriority);
    }

    /**
     * Applies the incoming configuration to the device's interface with the same display name,
     * comparing ifcc's values with this object's and writing only those that differ. The
     * findInterface results are used without a null check, so ifcc's display name and any changed
     * member names must exist on the device.
     */
    @Override
    public void copyFrom(InterfaceConfig ifcc) {
        super.copyFrom(ifcc);
        Firewall firewall = MainFrameController.currentDevice();
        FirewallInterface iface = firewall.findInterface(ifcc.getDisplayName());
        // Member and LACP changes are skipped in phase two, matching validate, which rejects
        // member interfaces there.
        if (!Firewall.getInstance().isPhaseTwo()) {
            String primaryName = ifcc.getPrimaryInterfaceName();
            if (!bothEqual(getPrimaryInterfaceName(), primaryName)) {
                // Besides recording the new name, the new member interface is marked as owned by
                // ifcc's display name, mirroring what setPrimaryInterface does during
                // deserialization.
                iface.setPrimaryMember(primaryName);
                FirewallInterface primaryIface = firewall.findInterface(primaryName);
                primaryIface.setMember(true);
                primaryIface.setMemberOwner(ifcc.getDisplayName());
            }

            String secondaryName = ifcc.getSecondaryInterfaceName();
            if (!bothEqual(getSecondaryInterfaceName(), secondaryName)) {
                iface.setSecondaryMember(secondaryName);
                FirewallInterface secondaryIface = firewall.findInterface(secondaryName);
                secondaryIface.setMember(true);
                secondaryIface.setMemberOwner(ifcc.getDisplayName());
            }

            int priority = ifcc.getPortLacpPriority();
            if (getLacpPriority() != priority) {
                iface.setPortLacpPriority(priority);
            }
        }
    }

    /**
     * Both names must be non-null. The first condition requires that, when the primary starts with
     * ethernet, gigabitethernet or tengigabitethernet (case-insensitive), the secondary starts
     * with the same prefix; GigabitEthernet0/1 with Ethernet0/2 fails it and gets
     * MEMBER-TYPE-INVALID. A pair that passes is accepted only when both names share one of the
     * three prefixes, so a primary such as Management0/0 gets MEMBER-INVALID listing the valid
     * types.
     */
    public static boolean checkHardwareTypes(String primaryName, String secondaryName, ErrorResponse response) {
        if ((!primaryName.toLowerCase().startsWith("ethernet") || secondaryName.toLowerCase().startsWith("ethernet")) &&
            (!primaryName.toLowerCase().startsWith("gigabitethernet") ||
                secondaryName.toLowerCase().startsWith("gigabitethernet")) &&
            (!primaryName.toLowerCase().startsWith("tengigabitethernet") ||
                secondaryName.toLowerCase().startsWith("tengigabitethernet"))) {
            if (!primaryName.toLowerCase().startsWith("ethernet") || !secondaryName.toLowerCase().startsWith("ethernet")) {
                if ((
                    !primaryName.toLowerCase().startsWith("gigabitethernet") ||
                        !secondaryName.toLowerCase().startsWith("gigabitethernet")
                ) &&
                    (
                        !primaryName.toLowerCase().startsWith("tengigabitethernet") ||
                            !secondaryName.toLowerCase().startsWith("tengigabitethernet")
                    )) {
                    response.addMessage(
                        "Error",
                        "INTERFACE-REDUNDANT-MEMBER-INVALID",
                        "primaryInterface",
                        "The Primary or Secondary Interface must be of the same hardware type. Valid types are Ethernet, GigabitEthernet or TenGigabitEthernet"
                    );
                    return false;
                }

                return true;
            }

            return true;
        } else {
            response.addMessage(
                "Error",
                "INTERFACE-REDUNDANT-MEMBER-TYPE-INVALID",
                "primaryInterface",
                "The Primary and Secondary Interface must be of the same hardware type."
            );
            return false;
        }
    }

    /**
     * Only an ADD against an existing interface fails, and it fails by throwing DuplicateException
     * rather than returning false; every other case returns true.
     */
    public boolean validateAddDuplicate(FirewallInterface currentIface, ErrorResponse response, String method)
        throws ResourceException2 {
        if (method.equalsIgnoreCase("ADD") && currentIface != null) {
            throw new DuplicateException("DUPLICATE", currentIface.getDisplayName());
        } else {
            return true;
        }
    }

    /**
     * Members may be set once but not changed. For a non-ADD on an existing interface with no
     * members yet, any names pass. Once either member is set, both requested names must exactly
     * equal the current ones, so a current primary of GigabitEthernet0/1 with a requested
     * GigabitEthernet0/2 fails. ADD requests and a null currentIface pass.
     */
    public boolean validateModifyMembers(String primaryName, String secondaryName, FirewallInterface currentIface, ErrorResponse response, String method)
        throws ResourceException2 {
        if (!method.equalsIgnoreCase("ADD") && currentIface != null) {
            if (currentIface.getPrimaryInterfaceName().isEmpty() && currentIface.getSecondaryInterfaceName().isEmpty()) {
                return true;
            } else if (!currentIface.getPrimaryInterfaceName().equals(primaryName) || !currentIface.getSecondaryInterfaceName().equals(secondaryName)) {
                response.addMessage(
                    "Error",
                    "INTERFACE-REDUNDANT-MODIFY-MEMBER-INVALID",
                    "primaryInterface or secondaryInterface",
                    "Due to the CLI design, there is a limitation in modifying primaryInterface and secondInterface. Modifying the primary and secondary member-interface will require user to first delete the redundant interface and add new redundant interface with its new primary/secondary interface."
                );
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Both names must resolve on the current device; the lookup uses the names as given, before
     * any lowercasing.
     */
    public boolean validateMemberInterfaces(String primaryName, String secondaryName, ErrorResponse response) {
        Firewall firewall = MainFrameController.currentDevice();
        FirewallInterface primaryIface = firewall.findInterface(primaryName);
        FirewallInterface secondaryIface = firewall.findInterface(secondaryName);
        if (primaryIface == null) {
            response.addMessage("Error", "INTERFACE-REDUNDANT-ID-ALREADY-EXIST", "primaryInterface", "The primary member interface is invalid.");
            return false;
        } else if (secondaryIface == null) {
            response.addMessage("Error", "INTERFACE-REDUNDANT-ID-ALREADY-EXIST", "secondaryInterface", "The secondary member interface is invalid.");
            return false;
        } else {
            primaryName = primaryName.toLowerCase();
            if (
                !(
                    primaryName.startsWith("redundant") ||
                        primaryName.startsWith("management") ||
                        primaryName.startsWith("port-channel") ||
                        primaryIface.getNameIf() != null ||
                        primaryIface.hasSubInterfaces() ||
                        primaryIface.isRedundantMember() && !primaryIface.getRedundantOwner().equals(getDisplayName()) ||
                        primaryIface.isChannelGroupMember() ||
                        primaryIface.equals(firewall.getFirewall().getFailoverConfig().getLanInterface()) ||
                        primaryIface.equals(firewall.getFirewall().getFailoverConfig().getStateInterface()) ||
                        !primaryIface.getLoopbackIp().isSameAddress(new IpAddress("0.0.0.0")) ||
                        primaryIface.isReserved()
                )
            ) {
                secondaryName = secondaryName.toLowerCase();
                // Both names are lowercased before comparing, so GigabitEthernet0/1 and
                // gigabitethernet0/1 count as the same interface; the secondary then faces the
                // same disqualifying checks as the primary.
                if (secondaryName.equals(primaryName)) {
                    response.addMessage(
                        "Error",
                        "INTERFACE-REDUNDANT-INVALID-MEMBER",
                        "primaryInterface",
                        "Primary and secondary interface cannot be the same."
                    );
                    return false;
                } else if (
                    secondaryName.startsWith("redundant") ||
                        secondaryName.startsWith("management") ||
                        secondaryName.startsWith("port-channel") ||
                        secondaryIface.getNameIf() != null ||
                        secondaryIface.hasSubInterfaces() ||
                        secondaryIface.isRedundantMember() && !secondaryIface.getRedundantOwner().equals(getDisplayName()) ||
                        secondaryIface.isChannelGroupMember() ||
                        secondaryIface.equals(firewall.getFirewall().getFailoverConfig().getLanInterface()) ||
                        secondaryIface.equals(firewall.getFirewall().getFailoverConfig().getStateInterface()) ||
                        !secondaryIface.getLoopbackIp().isSameAddress(new IpAddress("0.0.0.0")) ||
                        secondaryIface.isReserved()
                ) {
                    response.addMessage(
                        "Error",
                        "INTERFACE-REDUNDANT-INVALID-MEMBER",
                        "secondaryInterface",
                        "Secondary interface must be a physical interface excluding managment interface." +
                            "It cannot have sub interface or be a member of another redundant, "
                            + " port channel and failover interfaces.  It must not have nameif defined."
                    );
                    return false;
                } else {
                    return true;
                }
            } else {
                response.addMessage(
                    "Error",
                    "INTERFACE-REDUNDANT-INVALID-MEMBER",
                    "primaryInterface",
                    "Primary interface must be a physical interface excluding managment interface." +
                        "It cannot have sub interface or be a member of another redundant, "
                        + " port channel and failover interfaces.  It must not have nameif defined."
                );
                return false;
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns false, so each call reports at
     * most one error; the duplicate check throws instead of returning.
     */
    @Override
    public boolean validate(FirewallInterface currentIface, ErrorResponse response, String method)
        throws ResourceException2 {
        response.setValidating(true);
        if (!super.validate(currentIface, response, method)) {
            return false;
        } else if (!validateAddDuplicate(currentIface, response, method)) {
            return false;
        } else if (
            Firewall.getInstance().isPhaseTwo() && (!getPrimaryInterfaceName().equals("") || !getSecondaryInterfaceName().equals(""))
        ) {
            // Phase two rejects any non-empty member name, even one that matches the current
            // configuration; the three member checks below run only outside phase two.
            response.addMessage(
                "Error",
                "INTERFACE-REDUNDANT-ADMIN-USER-CONTEXT-MEMBER-UNAVAILABLE",
                "memberInterface",
                "Member interfaces are not available in admin/user context for editing."
            );
            return false;
        } else if (
            !Firewall.getInstance().isPhaseTwo() &&
                !validateModifyMembers(getPrimaryInterfaceName(), getSecondaryInterfaceName(), currentIface, response, method)
        ) {
            return false;
        } else if (
            !Firewall.getInstance().isPhaseTwo() &&
                !validateMemberInterfaces(getPrimaryInterfaceName(), getSecondaryInterfaceName(), response)
        ) {
            return false;
        } else if (!Firewall.getInstance().isPhaseTwo() && !checkHardwareTypes(getPrimaryInterfaceName(), getSecondaryInterfaceName(), response)) {
            return false;
        } else if (!GigabitEthernetInterface.validateLacpPriority(this, response, method)) {
            return false;
        } else {
            // Compare the configured MAC addresses with the primary member's address from the interface output.
            String cfg = MainFrameController.currentDevice().showInterfaceOutput;
            String mac = "";
            StringTokenizer st = new StringTokenizer(cfg, "\n");

            // Only the first line that names the primary member is inspected, because the loop
            // breaks after it whether or not a MAC matched; if no line matches, validation passes.
            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                if (line == null) {
                    break;
                }

                String marker = "address is";
                if (!line.contains(marker)) {
                    continue;
                }

                // A line must split on colons into at least four fields, and its third field,
                // trimmed and compared without case, must be the primary member's name.
                String[] phrases = line.split(":");
                if (phrases.length < 4 || !phrases[2].trim().equalsIgnoreCase(getPrimaryInterfaceName())) {
                    continue;
                }

                // The MAC is the text after "address is" in the fourth field, up to the first
                // comma if there is one. For example, " address is 0001.0002.0003, x" yields "0001.0002.0003".
                // Neither configured MAC may equal it.
                mac = phrases[3].split(marker)[1].split(",")[0].trim();
                if (mac != null) {
                    // The comparison ignores case, so a configured 0001.0002.ABCD matches a
                    // reported 0001.0002.abcd; the active address is checked before the standby
                    // address.
                    if (getActiveMacAddress().equalsIgnoreCase(mac)) {
                        response.addMessage(
                            "Error",
                            "INTERFACE-REDUNDANT-ACTIVEMACADDRESS-INVALID",
                            "activeMacAddress",
                            "active address equals to burn-in address"
                        );
                        return false;
                    }

                    if (getStandbyMacAddress().equalsIgnoreCase(mac)) {
                        response.addMessage(
                            "Error",
                            "INTERFACE-REDUNDANT-STANDBYMACADDRESS-INVALID",
                            "standbyMacAddress",
                            "standby address equals to burn-in address"
                        );
                        return false;
                    }
                }
                break;
            }

            return true;
        }
    }
}
