package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class that holds management VLAN management interface configuration information.
 * 
 */
public class VlanMgmtInterface extends VlanInterface {
    /**
     * Constructor for the object.
     * @param name VLAN interface name.
     */
    public VlanMgmtInterface(String name) {
    	super(name);
    }

    /**
     * Generates wrapper object from the configuration object.
     * 
     * @param iface the InterfaceConfig object to be wrapped.
     */
    public VlanMgmtInterface(InterfaceConfig iface) {
        // Only the name, description, shutdown flag and VLAN ID are taken from the table entry and
        // passed through the JSON constructor.
        this(iface.getName(), iface.getDescription(), iface.isShutdown(), iface.getVlanId());
    }

    /**
	 * Constructor created from de-serializing JSON payload.
	 * 
	 * @param name VLAN interface name.
	 * @param ifdesc the description of the VLAN interface
	 * @param shutdown the administrative status of the VLAN interface
	 * @param vlanid the VLAN ID of the VLAN interface
	 */
    @JsonCreator
    public VlanMgmtInterface(@JsonProperty("hardwareID") String name,
            @JsonProperty("interfaceDesc") String ifdesc,
            @JsonProperty("shutdown") boolean shutdown,
            @JsonProperty("vlanID") int vlanid) {
    	super(name,ifdesc,shutdown,vlanid);
    }

	@Override
	public ObjectType getKind() {
		return ObjectType.SYS_VLAN_MGMT_INTERFACE;
	}
	
	/**
	 * 
	 * Validation before apply management interface VLAN.
	 * 
	 * @param iface the InterfaceConfig object to be validated.
	 * @param errs The Errorson to hold validation errors.
	 * @param op An operation context string.
	 * @returns true if InterfaceConfig object is valid, false otherwise.  
	 */
	@Override
	public boolean validate(InterfaceConfig iface, ErrorResponse errs, String op) throws ResourceException2 {
		String name = getName();
		// The name must start with "management" in any letter case and contain a dot, so
		// "Management0/0.10" passes and "Management0/0" fails. This check runs before the
		// superclass validation, so a bad name reports only this one error.
		if(!name.toLowerCase().startsWith("management") || name.indexOf(".") < 0) {
			errs.addError("Error", "INTERFACE-HW-ID-INVALID",
					"hardwareID", "Hardware ID " + name + " is not valid.");
			return false;
		}
		if (!super.validate(iface, errs, op))
			return false;
		return true;
	}
}
