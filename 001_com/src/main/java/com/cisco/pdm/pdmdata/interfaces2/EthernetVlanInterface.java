/*
 * Models a VLAN subinterface of an Ethernet port, named like "Ethernet0/1.10". It can be built
 * from a hardware id, from an existing FirewallInterface, or from JSON, and passes its fields on
 * to VlanInterface. validate first checks the name's prefix and dot, then runs the inherited
 * VlanInterface checks. Last, it requires that the parent port named before the dot exists on the
 * current device.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
public class EthernetVlanInterface extends VlanInterface
{
	public EthernetVlanInterface(String hardwareId)
	{
		super(hardwareId);
	}
	
	/**
	 * Copies every setting from the existing interface through the JSON constructor.
	 */
	public EthernetVlanInterface(FirewallInterface aSpec)
	{
		this(aSpec.getDisplayName(), aSpec.getInterfaceDesc(),
			Boolean.valueOf(aSpec.isForwardTrafficCx()),
			Boolean.valueOf(aSpec.isForwardTrafficSfr()),
			aSpec.getActiveMacAddress(), aSpec.getStandByMacAddress(),
            aSpec.isManagementOnly(), aSpec.getVcwMtu(), aSpec.getNameIf(),
            aSpec.getSecurityLevel(), aSpec.isDown(), aSpec.getVlanId(),
            aSpec.getIpAddress(),
            aSpec.getBridgeGroupIdText().equals("") ? -1 : Integer.parseInt(aSpec.getBridgeGroupIdText()), aSpec.ipv6Config);
	}
	
	@JsonCreator
	public EthernetVlanInterface(@JsonProperty("hardwareID") String hardwareId,
	                             @JsonProperty("interfaceDesc") String interfaceDesc,
	                             @JsonProperty("forwardTrafficCX") Boolean forwardTrafficCX,
	                             @JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSFR,
	                             @JsonProperty("activeMacAddress") String activeMacAddress,
	                             @JsonProperty("standByMacAddress") String standByMacAddress,
	                             @JsonProperty("managementOnly") boolean managementOnly,
	                             @JsonProperty("mtu") int mtu,
	                             @JsonProperty("name") String name,
	                             @JsonProperty("securityLevel") int securityLevel,
	                             @JsonProperty("shutdown") boolean shutdown,
	                             @JsonProperty("vlanID") int vlanId,
			                     @JsonProperty("ipAddress") Choice2 ipAddress,
	                             @JsonProperty("bridgeGroupID") int bridgeGroupID,
	                             @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info)
	{
		super(hardwareId, interfaceDesc, false, forwardTrafficSFR,
				activeMacAddress, standByMacAddress, managementOnly, mtu, name,
				securityLevel, shutdown, vlanId, ipAddress, bridgeGroupID, ipv6Info);
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.VLAN_ETHERNET_INTERFACE;
	}

	@Override
	public boolean validate(FirewallInterface baseSpec, ErrorResponse errors, String operation) throws ResourceException2
	{
		String id = getDisplayName();
		// The prefix match ignores case. The dot check must come before super.validate, because
		// the parent-member check cuts the name at the first dot and would throw on a name without
		// one.
		if (!id.toLowerCase().startsWith("ethernet") || id.indexOf(".") < 0)
		{
			String message = "Hardware ID " + id + " is not valid.";
			errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
			return false;
		}
		if (!super.validate(baseSpec, errors, operation))
			return false;
		// The parent is the text before the first dot, so "Ethernet0/1.10" gives "Ethernet0/1".
		// The inherited check skips a parent that is not found, so a missing parent is caught only
		// here.
		FirewallInterface spec = MainFrameController.currentDevice().findInterface(id.substring(0, id.indexOf('.')));
		
		if (spec == null)
		{
			String message = "The parent interface " + id.substring(0, id.indexOf('.')) + " of " + id + " does not exist in the list.";
			errors.addError("Error", "INTERFACE-VLANID-INVALID", "hardwareID", message);
			return false;
		}
		return true;
	}
}
