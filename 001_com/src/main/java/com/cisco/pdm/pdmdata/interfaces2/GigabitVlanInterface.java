/*
 * Models a VLAN subinterface of a GigabitEthernet port, named like "GigabitEthernet0/1.10".
 * Construction runs through VlanInterface and then picks the IPv6 config according to the current
 * device's state. This means MainFrameController.currentDevice() is called during every JSON or
 * copy construction. validate requires the prefix and a dot before it runs the inherited
 * VlanInterface checks. Unlike the Ethernet variant, it does not check that the parent port
 * exists.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
public class GigabitVlanInterface extends VlanInterface
{
	public GigabitVlanInterface(String hardwareId)
	{
		super(hardwareId);
	}
	
	/**
	 * Copies every setting from the existing interface. Empty bridge group text becomes -1, and
	 * any other text must parse as an integer or Integer.parseInt throws.
	 */
	public GigabitVlanInterface(FirewallInterface aSpec)
	{
		this(aSpec.getDisplayName(), aSpec.getInterfaceDesc(),
			Boolean.valueOf(aSpec.isForwardTrafficCx()),
			Boolean.valueOf(aSpec.isForwardTrafficSfr()),
			aSpec.getActiveMacAddress(), aSpec.getStandByMacAddress(),
			aSpec.isManagementOnly(), aSpec.getVcwMtu(), aSpec.getNameIf(),
			aSpec.getSecurityLevel(), aSpec.isDown(), aSpec.getVlanId(),
			aSpec.getIpAddress(), aSpec.getBridgeGroupIdText().equals("") ? -1
					: Integer.parseInt(aSpec.getBridgeGroupIdText()),
			aSpec.ipv6Config);
	}
	
	@JsonCreator
	public GigabitVlanInterface(@JsonProperty("hardwareID") String hardwareId,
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
		super(hardwareId, interfaceDesc, forwardTrafficCX, forwardTrafficSFR,
				activeMacAddress, standByMacAddress, managementOnly, mtu, name,
				securityLevel, shutdown, vlanId, ipAddress, bridgeGroupID, ipv6Info);
		// In secondary state the config is rebuilt only when ipv6Info is non-null; with null it
		// keeps the one set by the VlanInterface constructor. Otherwise it is rebuilt through
		// Ipv6InterfaceInfo.copyFor, just as the superclass constructor already did.
		if (MainFrameController.currentDevice().isSecondaryState())
		{
			if (ipv6Info != null)
			{
				// Named interfaces get an Ipv6ConfigCopy and unnamed ones an Ipv6InterfaceConfig,
				// both built from the same ipv6Info.
				if (this.isNamed())
					ipv6Config = new Ipv6ConfigCopy(ipv6Info, this);
				else
					ipv6Config = new Ipv6InterfaceConfig(ipv6Info, this);
			}
		}
		else
			ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Info, this);
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.VLAN_GIG_INTERFACE;
	}

	@Override
	public boolean validate(FirewallInterface baseSpec, ErrorResponse errors,
			String operation) throws ResourceException2
	{
		String id = getDisplayName();
		// The prefix match ignores case. The dot check stops the inherited parent lookup, which
		// cuts the name at the first dot, from failing on a name such as "GigabitEthernet0/1".
		if (!id.toLowerCase().startsWith("gigabitethernet") || id.indexOf(".") < 0)
		{
			String message = "Hardware ID " + id + " is not valid.";
			errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
			return false;
		}
		if (!super.validate(baseSpec, errors, operation))
			return false;
		// Once the name format passes, the result is exactly that of the inherited validation.
		return true;
	}
}
