/*
 * Represents a VLAN sub-interface on a management interface, built from a device interface or from
 * JSON and passed to VlanInterface. The bridge group is always -1 and any bridgeGroupID in JSON is
 * ignored. validate adds a hardware-ID check before the superclass checks.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object representing a vlanMgmtInterface
 */
@JsonIgnoreProperties({ "bridgeGroupID" })
public class VlanMgmtInterface extends VlanInterface {
	public VlanMgmtInterface(String hwID) {
		super(hwID);
	}
	
	public VlanMgmtInterface(FirewallInterface si) {
		// No bridge group is read from the device interface, unlike the ten-gig VLAN variant.
		this(si.getDisplayName(), si.getInterfaceDesc(), 
				si.isForwardTrafficCx(), si.isForwardTrafficSfr(), si.getActiveMacAddress(), si.getStandByMacAddress(),
				si.isManagementOnly(), si.getVcwMtu(),
				si.getNameIf(), si.getSecurityLevel(), si.isDown(),
				si.getVlanId(), si.getIpAddress(), si.ipv6Config);
	}

	@JsonCreator
	public VlanMgmtInterface(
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
			@JsonProperty("vlanID") int vlanId,
			@JsonProperty("ipAddress") Choice2 ipAddress,
			@JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info) {
		// The bridge group is fixed at -1, matching the ignored bridgeGroupID JSON property.
		super(hwID, interfaceDesc, forwardTrafficCx, forwardTrafficSfr, activeMacAddress, standByMacAddress, managementOnly,
				mtu,
				name, securityLevel, shutdown, vlanId, ipAddress, -1, ipv6Info);
		// Both the JSON constructor and the FirewallInterface constructor, which delegates here,
		// set standalone; the String constructor does not.
		standalone = true;
	}

	/** Returns the kind of configuration represented by this object. */
	@Override
	public ObjectType getKind() {
		return ObjectType.VLAN_MGMT_INTERFACE;
	}
	
	/** Returns any validation errors for the object. */
	@Override
	public boolean validate(FirewallInterface currentIf, ErrorResponse errorResponse, String operation) throws ResourceException2 {
		final String hwID = getDisplayName();
		// The name must start with "management" in any case and contain a dot, so
		// "Management0/0.5" passes while "Management0/0" is rejected.
		if (!hwID.toLowerCase().startsWith("management") || (hwID.indexOf(".") < 0)) {
			errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "Hardware ID " + hwID + " is not valid.");
			return false;
		}
		
		if (!super.validate(currentIf, errorResponse, operation))
			return false;

		return true;
	}
}
