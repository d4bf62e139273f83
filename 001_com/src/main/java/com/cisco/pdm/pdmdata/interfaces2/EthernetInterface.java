/*
 * Models a physical Ethernet interface and checks its hardware ID before it is added or changed.
 * Both non-JSON routes end in the JSON creator: the String constructor goes to the parent, and the
 * FirewallInterface constructor maps the device interface's values onto the JSON creator's
 * parameters. The creator also builds the IPv6 settings, choosing how based on the current
 * device's secondary state. validate rejects a bad prefix first, then runs the parent's checks,
 * then parses slot, port and optional sub-port and checks each range. The duplicate check runs
 * last.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents the ethernet interface configuration (physical)
 */
public class EthernetInterface extends InterfaceConfig {

    public EthernetInterface(String disp) {
        super(disp);
    }

    public EthernetInterface(FirewallInterface ii) {
        // An empty bridge group ID string becomes -1; any other value goes to Integer.parseInt, so
        // a non-numeric ID throws NumberFormatException. The IPv6 settings come from the
        // interface's ipv6Config field, not from a getter.
        this(ii.getDisplayName(), ii.getDescription(), ii.isForwardTrafficSfr(), ii.getActiveMacAddress(),
                ii.getStandbyMacAddress(), ii.isManagementOnly(), ii.getMtu(), ii.getNameIf(), ii.getSecurityLevel(),
                ii.isDown(), ii.getIpAddress(), ii.getBridgeGroupId().equals("") ? -1 : Integer.parseInt(ii.getBridgeGroupId()),
                ii.ipv6Config);
    }

    @JsonCreator
    public EthernetInterface(@JsonProperty("hardwareID") String displayName, @JsonProperty("interfaceDesc") String description,
                             @JsonProperty("forwardTrafficSFR") Boolean fwdTsfr, @JsonProperty("activeMacAddress") String activeMacAddress,
                             @JsonProperty("standByMacAddress") String standByMacAddress, @JsonProperty("managementOnly") boolean managementOnly,
                             @JsonProperty("mtu") int displayMtu, @JsonProperty("name") String name, @JsonProperty("securityLevel") int securityLevel,
                             @JsonProperty("shutdown") boolean shutdown, @JsonProperty("ipAddress") Choice2 ipAddress,
                             @JsonProperty("bridgeGroupID") int bridgeGroupID, @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info) {
        super(displayName, description, false, fwdTsfr, activeMacAddress, standByMacAddress, managementOnly, displayMtu,
                name, securityLevel, shutdown, ipAddress, bridgeGroupID);
        setEthernet(true);
        // In secondary state the IPv6 config is built only when ipv6Info is non-null, and the
        // result has this object set as its owner. If ipv6Info is null, ipv6Config keeps whatever
        // value it had after the super call. Outside secondary state copyFor receives ipv6Info
        // even when it is null.
        if(MainFrameController.currentDevice().isSecondaryState()) {
            if(ipv6Info != null) {
                // isSwitchPort is read after the super call and setEthernet, so it sees the state
                // they set; switch ports get an Ipv6ConfigCopy and other ports get an
                // Ipv6InterfaceConfig.
                if (isSwitchPort())
                    this.ipv6Config = new Ipv6ConfigCopy(ipv6Info, this);
                else
                    this.ipv6Config = new Ipv6InterfaceConfig(ipv6Info, this);
                this.ipv6Config.setOwner(this);
            }
        }
        else
            this.ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Info, this);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.ETHERNET_INTERFACE;
    }

    /**
     * Throws a DuplicateException when an existing interface is being added.
     */
    public boolean checkDuplicate(FirewallInterface ifi, ErrorResponse err, String operation) throws ResourceException2{
        // The name match is case-insensitive, so "add" also counts. On ADD a non-null existing
        // interface means the ID is taken, and the method throws instead of returning false. For
        // every other operation, or when ifi is null, it returns true.
        if (operation.equalsIgnoreCase("ADD") && (ifi != null))
            throw new DuplicateException("DUPLICATE", ifi.getDisplayName());
        return true;
    }

    @Override
    public boolean validate(FirewallInterface ifi, ErrorResponse err, String operation) throws ResourceException2 {
        // The error response is put into validating mode before any entry is added to it.
        err.setValidating(true);
        String hwid = getDisplayName();
        // The prefix test is case-insensitive and runs before the parent's validation, so a bad
        // prefix produces only this one error.
        if (!hwid.toLowerCase().startsWith("ethernet")) {
            err.addErrorEntry("Error",
                    "INTERFACE-HW-ID-INVALID",
                    "hardwareID", "Hardware ID " + hwid + " is not valid.");
            return false;
        }
        if (!super.validate(ifi, err, operation)) {
            return false;
        }
        // The text after the eight prefix characters is split on "/". "Ethernet1/3" gives
        // ["1","3"], so s=1 and n=3. "Ethernet2/5/4" gives s=2, n=5 and e=4.
        String[] seq = getDisplayName().substring("ethernet".length()).split("/");
        int n = 0;
        int s = 0;
        int e = 0;
        // A missing port ("Ethernet1" leaves only seq[0]) or a non-number throws. Both are caught
        // below and become the single format error. More than three parts is rejected only after
        // the first two have parsed.
        try {
            s = Integer.parseInt(seq[0]);
            n = Integer.parseInt(seq[1]);
            if (seq.length > 3)
                throw new IllegalArgumentException(hwid);
            if (seq.length == 3)
                e = Integer.parseInt(seq[2]);
        } catch (Exception ex) {
            err.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "hardwareID " + hwid + " is not valid." +
                            " It must be in the format like " +
                            "Ethernet<slot>/<port>/[<sub-port>]." +
                            "where the slot number is the blade slot number between 1 to 3, " +
                            "port number is between 1 to 8, and sub-port is between 1 to 4");
            return false;
        }

        // Sub-ports are not allowed on slot 1. "Ethernet1/2/3" fails here before any range check
        // runs.
        if ((seq.length == 3) && (s == 1)) {
            err.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "hardwareID " + hwid + " is not valid. It must be in the format like Ethernet1/<1-8>");

            return false;
        }

        // Zero and negative numbers pass parsing but fail these range checks. For example,
        // "Ethernet0/1" gives s=0 and gets the slot-range error.
        if ((s < 1) || (s > 3)) {
            err.addErrorEntry("Error", "INTERFACE_ETHERNET_SLOT_ID_RANGE", "hardwareID", "Ethernet interface slot ID must be an integer between 1 to 3.");
            return false;
        }

        if ((n < 1) || (n > 8)) {
            err.addErrorEntry("Error", "INTERFACE_ETHERNET_PORT_ID_RANGE", "hardwareID", "Ethernet interface port ID must be an integer between 1 to 8.");
            return false;
        }

        // The sub-port range of 1 to 4 is checked only when a third part exists; otherwise e stays
        // 0 and is not used.
        if (seq.length == 3) {
            if ((e < 1) || (e > 4)) {
                err.addErrorEntry("Error", "INTERFACE_ETHERNET_SUB_PORT_ID_RANGE",
                        "hardwareID", "Ethernet interface sub-port ID must be an integer between 1 to 4.");
                return false;
            }
        }

        if (!checkDuplicate(ifi, err, operation))
            return false;
        return true;
    }
}
