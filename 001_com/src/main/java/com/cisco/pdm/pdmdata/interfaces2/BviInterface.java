/*
 * Models a bridge-group virtual interface whose identifier is "bvi" followed by a number. It can
 * be built from a hardware id alone, from an existing FirewallInterface, or from JSON. The JSON
 * constructor gives the fields named in @JsonIgnoreProperties fixed defaults and builds a new IPv6
 * config for the interface. validate runs the prefix check, then the inherited InterfaceConfig
 * checks, then the numeric range check, and finally the duplicate-on-add check. Each failure is
 * recorded in the ErrorResponse and returns false at once, except a duplicate, which is thrown as
 * DuplicateException.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
@JsonIgnoreProperties({"forwardTrafficCX", "forwardTrafficSFR",
    "activeMacAddress", "standByMacAddress", "managementOnly", "mtu", "name",
    "securityLevel", "shutdown", "bridgeGroupID"})
public class BviInterface extends InterfaceConfig
{
	public BviInterface(String hardware)
	{
		super(hardware);
	}
	
	// Takes only the display name, description, IPv4 address and IPv6 config from the existing
	// interface; every other field gets the JSON constructor's fixed defaults.
	public BviInterface(FirewallInterface aSpec)
	{
		this(aSpec.getDisplayName(), aSpec.getInterfaceDesc(),
			aSpec.getIpAddress(), aSpec.ipv6Config);
	}

    @JsonCreator
    public BviInterface(@JsonProperty("hardwareID") String hardwareId,
                        @JsonProperty("interfaceDesc") String interfaceDesc,
                        @JsonProperty("ipAddress") Choice2 ipAddress,
                        @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info)
	{
        // Fixed values for the JSON-ignored fields: no CX or SFR forwarding, empty MAC addresses
        // and name, not management-only, MTU 1500, security level -1, not shut down, bridge group
        // -1.
        super(hardwareId, interfaceDesc, false, false, "", "", false, 1500, "", -1, false, ipAddress, -1, ipv6Info);
		// Replaces whatever IPv6 config the superclass set with one built from ipv6Info and bound
		// to this interface.
		ipv6Config = new Ipv6InterfaceConfig(ipv6Info, this);
    }

	@Override
	public ObjectType getKind()
	{
		return ObjectType.BVI_INTERFACE;
	}
	
	@Override
	public void copyFrom(InterfaceConfig another)
	{
		super.copyFrom(another);
		MainFrameController.currentDevice().findInterface(another.getDisplayName());
	}
	
	public boolean checkBviNotDuplicate(FirewallInterface existing, ErrorResponse errors, String operation)
	{
		// Only an add (matched ignoring case) against an already existing interface fails; edits
		// of an existing BVI pass.
		boolean isAdd = operation.equalsIgnoreCase("ADD");
		if (isAdd && existing != null)
		{
			String message = "BVI interface ID already exist.";
			errors.addError("Error", "BVI_INTERFACE_ID_ALREADY_EXIST", "hardwareID", message);
			return false;
		}
		return true;
	}

    @Override
    public boolean validate(FirewallInterface existing, ErrorResponse errors,
                            String operation) throws ResourceException2
    {
        errors.setValidating(true);
        String id = getDisplayName();
        String idLowerCase = id.toLowerCase();
        if (!idLowerCase.startsWith("bvi"))
        {
            String message = "Hardware ID " + id + " is not valid.";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }
        if (!super.validate(existing, errors, operation))
            return false;
        // Takes the text after the three-letter prefix, so "BVI12" gives "12", which parses to 12.
        // A bare "bvi" gives an empty string, which fails to parse and is reported as invalid.
        String subinterfaceString = getDisplayName().toLowerCase().substring("bvi".length());
        int subinterface = 0;
        try
        {
            subinterface = Integer.parseInt(subinterfaceString);
        }
        catch (Exception e)
        {
            String message = "hardwareID " + id + " is not valid.";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }

        // The range is 1 to maxBridgeGroupId inclusive, so "bvi0" is rejected here.
        if (subinterface < 1 || subinterface > maxBridgeGroupId)
        {
            String message = "BVI interface ID must be an integer from 1 to " + maxBridgeGroupId + ".";
            errors.addError("Error", "INTERFACE-BVI-ID-RANGE", "hardwareID", message);
            return false;
        }
		// existing is non-null whenever this check fails, so the exception key can be read from
		// it. A duplicate is thrown rather than reported as false.
		if (!checkBviNotDuplicate(existing, errors, operation))
			throw new DuplicateException("DUPLICATE", existing.getDMObjectKeyForRestApi());

		return true;
    }
}
