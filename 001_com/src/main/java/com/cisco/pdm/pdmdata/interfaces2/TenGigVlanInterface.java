/*
 * Represents a VLAN sub-interface on a ten-gigabit interface. It is built from a device interface
 * or from JSON, and every field, including IPv6 info and bridge group, is passed straight to
 * VlanInterface. It overrides only the kind and a hardware-ID check, which runs before superclass
 * validation.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * TenGigVlanInterface is a subinterface hosted on a tengig Interface.
*/ 
public class TenGigVlanInterface extends VlanInterface {
	public TenGigVlanInterface(String hwID) {
		super(hwID);
	}

	public TenGigVlanInterface(FirewallInterface si) {
		// An empty bridge group ID becomes -1; anything else is parsed as an int.
		this(si.getDisplayName(), si.getInterfaceDesc(), 
				si.isForwardTrafficCx(), si.isForwardTrafficSfr(), si.getActiveMacAddress(), si.getStandByMacAddress(),
				si.isManagementOnly(), si.getVcwMtu(), 
				si.getNameIf(), si.getSecurityLevel(), si.isDown(), si.getVlanId(), si.getIpAddress(),
				si.getBridgeGroupId().equals("") ? -1 : Integer.parseInt(si.getBridgeGroupId()),
						si.ipv6Config);
	}	
	
	@JsonCreator
	public TenGigVlanInterface(
			@JsonProperty("hardwareID") String hwID, 
			@JsonProperty("interfaceDesc") String interfaceDesc,
			@JsonProperty("forwardTrafficCX") Boolean forwardTrafficCx,
			@JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSfr,
			@JsonProperty("activeMacAddress") String activeMacAddress,
			@JsonProperty("standByMacAddress") String standByMacAddress,
			@JsonProperty("managementOnly") boolean managementOnly,
			@JsonProperty("mtu") int mtu,
			@JsonProperty("name") String name,
			@JsonProperty("securityLevel") int securityLevel,
			@JsonProperty("shutdown") boolean shutdown,
			@JsonProperty("vlanID") int vlanID,
			@JsonProperty("ipAddress") Choice2 ipAddress,
			@JsonProperty("bridgeGroupID") int bridgeGroupID,
			@JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info)
	{
		super(hwID, interfaceDesc, forwardTrafficCx, forwardTrafficSfr, activeMacAddress, standByMacAddress, managementOnly, mtu,
				name, securityLevel, shutdown, vlanID, ipAddress, bridgeGroupID, ipv6Info);
	}

	/** Returns the kind of configuration represented by this object. */
	@Override
	public ObjectType getKind() {
		return ObjectType.VLAN_TENGIG_INTERFACE;
	}

	/** Returns any validation errors for the object. */
	@Override
	public boolean validate(FirewallInterface currentIf, ErrorResponse errorResponse, String operation) throws ResourceException2 {
		final String hwID = getDisplayName();
		// The name must start with "tengigabitethernet" in any case and contain a dot, so
		// "TenGigabitEthernet0/1.10" passes while "TenGigabitEthernet0/1" is rejected.
		if (!hwID.toLowerCase().startsWith("tengigabitethernet") || (hwID.indexOf(".") < 0)) {
			errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "Hardware ID " + hwID + " is not valid.");
			return false;
		}

		// Superclass validation runs only after the name check passes, so a bad hardware ID
		// produces a single error.
		if (!super.validate(currentIf, errorResponse, operation))
			return false;

		return true;
	}
}
