/*
 * Models a VLAN subinterface of a redundant interface for the REST layer, delegating all fields to
 * VlanInterface. Objects are built from a device interface or by Jackson from JSON. validate
 * checks that the hardware id has the form redundantN.sub, runs the VlanInterface checks, and then
 * checks that the parent redundant interface exists with both a primary and a secondary member.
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
import com.fasterxml.jackson.databind.JsonMappingException;

//@formatter:off
/*
 * rest model object:
    {
      "hardwareID": "redundant2",
      "interfaceDesc": "string",
      "activeMacAddress": "aaaa.bbbb.cccc",
      "standByMacAddress": "aaaa.bbbb.dddd", 
      "managementOnly": true,
      "shutdown": true,
      "mtu": 1500,
      "ipAddress": {
        "ipType": "standard",
        "value": "203.0.113.14",
        "netmask": "255.0.0.0",
        "standbyIP": "203.0.113.15"
      },
      "name": "string",
      "securityLevel": 0,
      "forwardTrafficCX": true,
      "forwardTrafficSFR": false,
      "vlanID": 200,
      "ipv6Info": see Ipv6InterfaceInfo.java
    }    
 * @formatter:on
 */

public class RedundantInterface2 extends VlanInterface {

	/** A constructor based on the hardwareId */
	public RedundantInterface2( String hardwareId ) {
		super( hardwareId );
	}

	// generate an RedundantInterface2 model object based on FirewallInterface obtained from the
	// device
	public RedundantInterface2( FirewallInterface pi ) {
		// An empty bridge group becomes -1; any other value must parse as an integer or
		// NumberFormatException is thrown.
		this( pi.getDisplayName(), pi.getDescription(), pi.isForwardTrafficCx(), pi.isForwardTrafficSfr(),
				pi.getActiveMacAddress(), pi.getStandbyMacAddress(),
				pi.isManagementOnly(), pi.getMtu(), pi.getNameIf(), pi.getSecurityLevel(), pi.isDown(), pi.getVlanId(),
				pi.getIpAddress(), pi.getBridgeGroup().equals( "" ) ? -1 : Integer.parseInt( pi.getBridgeGroup() ), pi.ipv6Config );
	}

	// this constructor is called by Jackson to deserialize the model object
	@JsonCreator
	public RedundantInterface2( @JsonProperty( "hardwareID" ) String hardwareId,
			@JsonProperty( "interfaceDesc" ) String interfaceDesc,
			@JsonProperty( "forwardTrafficCX" ) Boolean forwardTrafficCx,
			@JsonProperty( "forwardTrafficSFR" ) Boolean forwardTrafficSfr,
			@JsonProperty( "activeMacAddress" ) String activeMacAddress,
			@JsonProperty( "standByMacAddress" ) String standByMacAddress,
			@JsonProperty( "managementOnly" ) boolean managementOnly,
			@JsonProperty( "mtu" ) int mtu, @JsonProperty( "name" ) String name,
			@JsonProperty( "securityLevel" ) int securityLevel, @JsonProperty( "shutdown" ) boolean shutdown,
			@JsonProperty( "vlanID" ) int vlanId, @JsonProperty( "ipAddress" ) Choice2 ipAddress,
			@JsonProperty( "bridgeGroupID" ) int bridgeGroupID,
			@JsonProperty( "ipv6Info" ) Ipv6InterfaceInfo ipv6Info ) {
		super( hardwareId, interfaceDesc, forwardTrafficCx, forwardTrafficSfr, activeMacAddress, standByMacAddress,
				managementOnly, mtu, name, securityLevel, shutdown, vlanId, ipAddress, bridgeGroupID, ipv6Info );
	}

	@Override
	public com.cisco.pdm.rest.model.ObjectType getKind() {
		return ObjectType.VLAN_RED_INTERFACE;
	}

	@Override
	public boolean validate( FirewallInterface pif, ErrorResponse errors, String llm ) throws ResourceException2 {
		String displayname = getDisplayName();
		// The name must start with "redundant" (ignoring case) and contain a dot. "redundant2"
		// fails for lacking a subinterface part, while "Redundant2.200" passes.
		if ( !displayname.toLowerCase().startsWith( "redundant" ) || displayname.indexOf( "." ) < 0 ) {
			errors.addError( "Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
					"Hardware ID " + displayname + " is not valid." );
			return false;
		}
		// The parent name is the text before the first dot, so "redundant2.200" looks up
		// "redundant2". The lookup happens before the base validation, but its null result is only
		// reported after that validation passes.
		FirewallInterface phyInterface = MainFrameController.currentDevice().findInterface( displayname.substring( 0, displayname.indexOf( '.' ) ) );
		if ( !super.validate( pif, errors, llm ) ) {
			return false;
		}
		try {
			if ( phyInterface == null ) {
				errors.addError( "Error", "INTERFACE-VLANID-INVALID", "hardwareID", "The Redundant Interface does not exist in the list." );
				return false;
			}
			// Builds the redundant-interface model from the parent device interface. This is where
			// JsonMappingException or NumberFormatException can arise, and both are caught below.
			RedundantInterface ri = new RedundantInterface( phyInterface );
			// Only when the parent has no subinterface list and neither member is set is the
			// combined "no member" error given. Otherwise the missing member is named; for
			// example, a primary with no secondary gives the secondary-member error.
			if ( phyInterface.getSubInterfaces() == null
					&& ri.getPrimaryInterface() == null
					&& ri.getSecondaryInterface() == null ) {
				errors.addError( "Error", "INTERFACE-VLANID-INVALID", "hardwareID", "The " + phyInterface + " Interface does not have any member." );
				return false;
			}
			if ( ri.getPrimaryInterface() == null ) {
				errors.addError( "Error", "INTERFACE-VLANID-INVALID", "hardwareID", "The " + phyInterface + " Interface does not have primary member interface." );
				return false;
			}
			if ( ri.getSecondaryInterface() == null ) {
				errors.addError( "Error", "INTERFACE-VLANID-INVALID", "hardwareID", "The " + phyInterface + " Interface does not have secondary member interface." );
				return false;
			}
		}
		catch ( JsonMappingException e ) {
			e.printStackTrace();
			errors.addError( "Error", "INTERFACE-VLANID-INVALID", "hardwareID", "The " + phyInterface + " Interface could not be read." );
			return false;
		}
		catch ( NumberFormatException e ) {
			e.printStackTrace();
			errors.addError( "Error", "INTERFACE-VLANID-INVALID", "hardwareID", "The " + phyInterface + " Interface could not be read." );
			return false;
		}
		return true;
	}
}
