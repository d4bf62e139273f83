/*
 * Maps a management interface between the REST JSON model and the device's FirewallInterface,
 * renaming properties such as channelGroupID, lacpPriority and the flowcontrol values onto
 * inherited InterfaceConfig fields. Objects come from a device interface or from JSON through the
 * Jackson constructor, which also picks the IPv6 holder type by device kind. copyFrom pushes the
 * fields of another configuration that differ from this one onto the device interface found by
 * display name. validate checks the hardware id and then the physical settings, stopping at the
 * first error. In phase two (admin/user context), speed, duplex and flowcontrol must equal the
 * device's values instead of passing range checks.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Objects;

//@formatter:off
/*
 * rest model object:
 *   {
      "hardwareID": "Management0",
      "interfaceDesc": "hello",
      "channelGroupID": "1",
      "channelGroupMode": "Passive",
      "flowcontrolOn": false,
      "flowcontrolSupported": true,
      "flowcontrolHigh": 100,
      "flowcontrolLow": 90,
      "flowcontrolPeriod": 110,
      "duplex": "auto",
      "speed": "auto",
      "lacpPriority": 100,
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
      "name": "hello",
      "securityLevel": 1,
      "forwardTrafficCX": true,
      "forwardTrafficSFR": false,
      "ipv6Info": see Ipv6InterfaceInfo.java
    }     
 * @formatter:on
 */
@JsonIgnoreProperties({ "bridgeGroupID" }) // bridgeGroupID is not part of the rest model object, so it is ignored.
public class ManagementInterface extends InterfaceConfig {

	/**
	 * A constructor based on the hardwareId
	 */
	public ManagementInterface( String hardwareId ) {
		super( hardwareId );
	}

	// generate an ManagementInterface based on FirewallInterface obtained from the device
	public ManagementInterface( FirewallInterface pi ) {
		// The mode name is looked up from the device's mode index. The flowcontrol enabled state
		// is passed for both the supported and the on argument, but the constructor ignores the
		// supported one.
		this( pi.getDisplayName(), pi.getDescription(), pi.getChannelGroup(),
				GigabitEthernetInterface.channelGroupModes[pi.getChannelGroupModeIndex()], pi.getDuplex(), pi.isFlowcontrolEnabled(), pi.isFlowcontrolEnabled(), pi.getFlowcontrolHighWater(), pi.getFlowcontrolLowWater(),
				pi.getFlowcontrolPauseTime(), pi.isForwardTrafficCx(), pi.isForwardTrafficSfr(), pi.getLacpPriorityValue(), pi.getActiveMacAddress(), pi.getStandbyMacAddress(),
				pi.isManagementOnly(), pi.getMtu(), pi.getNameIf(),
				pi.getSecurityLevel(), pi.isDown(), pi.getSpeed(), pi.getIpAddress(), pi.ipv6Config );
	}

	@JsonCreator
	public ManagementInterface( @JsonProperty( "hardwareID" ) String hardwareId,
			@JsonProperty( "interfaceDesc" ) String interfaceDesc, @JsonProperty( "channelGroupID" ) String channelGroupId,
			@JsonProperty( "channelGroupMode" ) String channelGroupMode, @JsonProperty( "duplex" ) String duplex,
			@JsonProperty( "flowcontrolSupported" ) Boolean flowcontrolSupported, @JsonProperty( "flowcontrolOn" ) Boolean flowcontrolOn,
			@JsonProperty( "flowcontrolHigh" ) int flowcontrolHigh, @JsonProperty( "flowcontrolLow" ) int flowcontrolLow, @JsonProperty( "flowcontrolPeriod" ) int flowcontrolPeriod,
			@JsonProperty( "forwardTrafficCX" ) Boolean forwardTrafficCx, @JsonProperty( "forwardTrafficSFR" ) Boolean forwardTrafficSfr, @JsonProperty( "lacpPriority" ) int lacpPriority,
			@JsonProperty( "activeMacAddress" ) String activeMacAddress,
			@JsonProperty( "standByMacAddress" ) String standByMacAddress,
			@JsonProperty( "managementOnly" ) boolean managementOnly, @JsonProperty( "mtu" ) int mtu,
			@JsonProperty( "name" ) String name, @JsonProperty( "securityLevel" ) int securityLevel, @JsonProperty( "shutdown" ) boolean shutdown, @JsonProperty( "speed" ) String speed, @JsonProperty( "ipAddress" ) Choice2 ipAddress,
			@JsonProperty( "ipv6Info" ) Ipv6InterfaceInfo ipv6Info ) {
		// The bridge group is passed as -1, matching the bridgeGroupID property being ignored on
		// input.
		super( hardwareId, interfaceDesc, forwardTrafficCx, forwardTrafficSfr, activeMacAddress, standByMacAddress,
				managementOnly, mtu, name, securityLevel, shutdown, ipAddress, -1 );
		standalone = true;
		setChannelGroupID( channelGroupId );
		setChannelGroupMode( channelGroupMode );
		setDuplex( duplex );
		setSpeed( speed );
		setLacpPriority( lacpPriority );
		// flowcontrol is always marked as supported
		setFlowcontrolSupported( true );
		// A missing or null flowcontrolOn in JSON becomes false rather than failing unboxing.
		setFlowcontrolOn( Boolean.TRUE.equals( flowcontrolOn ) );
		// Because capable is false here, the flowcontrolHigh, flowcontrolLow and flowcontrolPeriod
		// getters return -1 after JSON construction, even though the setters below still store the
		// given values.
		setFlowcontrolCapable( false );
		setFlowcontrolHigh( flowcontrolHigh );
		setFlowcontrolLow( flowcontrolLow );
		setFlowcontrolPeriod( flowcontrolPeriod );

		// convert ipv6Info to appropriate type
		if ( MainFrameController.currentDevice().isFtd() ) { // Ipv6 info for FTD
			ipv6Config = new Ipv6ConfigCopy( ipv6Info, this );
		}
		else {
			ipv6Config = Ipv6InterfaceInfo.copyFor( ipv6Info, this );
		}
	}

	@JsonProperty( "channelGroupID" )
	public String getChannelGroupID() {
		return getChannelGroup();
	}

	@JsonProperty( "channelGroupID" )
	public void setChannelGroupID( String channelGroupId ) {
		setChannelGroup( channelGroupId );
	}

	@JsonProperty( "channelGroupMode" )
	public String getChannelGroupMode() {
		// The stored index must lie within GigabitEthernetInterface.channelGroupModes, since it is
		// used directly as an array index.
		return GigabitEthernetInterface.channelGroupModes[getChannelGroupModeIndex()];
	}

	@JsonProperty( "channelGroupMode" )
	public void setChannelGroupMode( String channelGroupMode ) {
		// The mode name is turned back into an index through channelGroupModeCodes, so it must be
		// one of that map's keys.
		setChannelGroupModeIndex( GigabitEthernetInterface.channelGroupModeCodes.get( channelGroupMode ) );
	}

	@JsonProperty( "duplex" )
	public String getDuplex() {
		return super.getDuplex();
	}

	@JsonProperty( "duplex" )
	public void setDuplex( String duplex ) {
		super.setDuplex( duplex );
	}

	@JsonProperty( "speed" )
	public void setSpeed( String speed ) {
		super.setSpeed( speed );
	}

	@JsonProperty( "speed" )
	public String getSpeedProperty() {
		return getSpeed();
	}

	@JsonProperty( "lacpPriority" )
	public int getLacpPriority() {
		return getLacpPriorityValue();
	}

	@JsonProperty( "lacpPriority" )
	public void setLacpPriority( int lacpPriority ) {
		setLacpPriorityValue( lacpPriority );
	}

	@JsonProperty( "flowcontrolOn" )
	public boolean isFlowcontrolOn() {
		return isFlowcontrolEnabled();
	}

	@JsonProperty( "flowcontrolOn" )
	public void setFlowcontrolOn( boolean flowcontrolOn ) {
		setFlowcontrolEnabled( flowcontrolOn );
	}

	@JsonProperty( "flowcontrolHigh" )
	public int getFlowcontrolHigh() {
		// Reports -1 instead of the stored high-water value while the interface is not flowcontrol
		// capable; the low and period getters below follow the same rule.
		if ( !flowcontrolCapable ) {
			return -1;
		}
		return getFlowcontrolHighWater();
	}

	@JsonProperty( "flowcontrolHigh" )
	public void setFlowcontrolHigh( int flowcontrolHigh ) {
		setFlowcontrolHighWater( flowcontrolHigh );
	}

	@JsonProperty( "flowcontrolLow" )
	public int getFlowcontrolLow() {
		if ( !flowcontrolCapable ) {
			return -1;
		}
		return getFlowcontrolLowWater();
	}

	@JsonProperty( "flowcontrolLow" )
	public void setFlowcontrolLow( int flowcontrolLow ) {
		setFlowcontrolLowWater( flowcontrolLow );
	}

	@JsonProperty( "flowcontrolPeriod" )
	public int getFlowcontrolPeriod() {
		if ( !flowcontrolCapable ) {
			return -1;
		}
		return getFlowcontrolPauseTime();
	}

	@JsonProperty( "flowcontrolPeriod" )
	public void setFlowcontrolPeriod( int flowcontrolPeriod ) {
		setFlowcontrolPauseTime( flowcontrolPeriod );
	}

	@Override
	public com.cisco.pdm.rest.model.ObjectType getKind() {
		return ObjectType.MGMT_INTERFACE;
	}

	// copies the changed values to the device interface
	@Override
	public void copyFrom( InterfaceConfig other ) {
		// Runs the superclass copy first, then looks up the device interface by the other
		// configuration's display name; a name with no device interface makes the writes below
		// throw.
		super.copyFrom( other );
		FirewallInterface pi = MainFrameController.currentDevice().findInterface( other.getDisplayName() );

		String s = other.getChannelGroup();
		// Each field is written to the device only when the other configuration differs from this
		// one, so unchanged values are left as the device has them.
		if ( !bothEqual( getChannelGroupID(), s ) ) {
			pi.setChannelGroup( s );
		}

		int i = other.getChannelGroupModeIndex();
		if ( getChannelGroupModeIndex() != i ) {
			pi.setChannelGroupModeIndex( i );
		}

		s = other.getDuplex();
		if ( !bothEqual( getDuplex(), s ) ) {
			pi.setDuplex( s );
		}
		s = other.getSpeed();
		if ( !bothEqual( getSpeedProperty(), s ) ) {
			pi.setSpeed( s );
		}
		i = other.getLacpPriorityValue();
		if ( getLacpPriority() != i ) {
			pi.setLacpPriorityValue( i );
		}

		// flowcontrol is always marked as supported
		pi.setFlowcontrolSupported( true );

		// Setting on state to match supported state.
		pi.setFlowcontrolCapable( pi.isFlowcontrolSupported() );

		boolean b = other.isFlowcontrolEnabled();
		if ( isFlowcontrolEnabled() != b ) {
			pi.setFlowcontrolEnabled( b );
		}

		i = other.getFlowcontrolHighWater();
		int low = other.getFlowcontrolLowWater();
		int peri = other.getFlowcontrolPauseTime();

		// flowcontrol values are left untouched when the model lacks flowcontrol or flowcontrol is off
		if ( (Firewall.getInstance().isSpecialModel() && !pi.isFlowcontrolSupported()) || !b ) {
			i = -1;
			low = -1;
			peri = -1;
		}
		else {
			// Compares against the stored values, not the getters that return -1 when not capable.
			if ( getFlowcontrolHighWater() != i ) {
				pi.setFlowcontrolHighWater( i );
			}

			if ( getFlowcontrolLowWater() != low ) {
				pi.setFlowcontrolLowWater( low );
			}

			if ( getFlowcontrolPauseTime() != peri ) {
				pi.setFlowcontrolPauseTime( peri );
			}
		}
	}
	
	@Override
	public boolean validate( FirewallInterface pif, ErrorResponse errors, String llm ) throws ResourceException2 {
		errors.setValidating( true );
		String displayname = "";
		// In phase two the display name is first translated through the interface mapping index.
		// It falls back to the own name when the map is null or has no entry.
		if ( Firewall.getInstance().isPhaseTwo() ) {
			HashMap ifaceMap = com.cisco.pdm.pdmdata.iface.InterfaceConfig2.buildMappingIndex();
			if ( ifaceMap != null && ifaceMap.get( getDisplayName() ) != null ) {
				displayname = (String) ifaceMap.get( getDisplayName() );
			}
			else {
				displayname = getDisplayName();
			}
		}
		else {
			displayname = getDisplayName();
		}
		// The check ignores case: "Management0/0" passes, while "GigabitEthernet0/1" is rejected
		// with INTERFACE-HW-ID-INVALID.
		if ( !displayname.toLowerCase().startsWith( "management" ) ) {
			errors.addError( "Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
					"Hardware ID " + displayname + " is not valid." );
			return false;
		}
		// Each check returns false as soon as it records an error, so a request reports at most
		// one error from this method.
		if ( !super.validate( pif, errors, llm ) ) {
			return false;
		}

		if ( !GigabitEthernetInterface.validateChannelGroup( this, errors, llm ) ) {
			return false;
		}

		// In phase two the speed must equal the device interface's speed, for example "auto"
		// against "auto". Outside phase two it only has to pass the shared speed check.
		if ( Firewall.getInstance().isPhaseTwo() ) {
			// check duplex and speed configuration
			if ( !Objects.equals( pif.getSpeed(), this.getSpeed() ) ) {
				errors.addError( "Error", "INTERFACE-PHYSICAL-SPEED-INVALID", "speed", "speed is not configurable in admin/user context" );
				return false;
			}
		}
		else if ( !InterfaceConfig.validateSpeed( getSpeed(), errors ) ) {
			return false;
		}

		if ( Firewall.getInstance().isPhaseTwo() ) {
			if ( !Objects.equals( pif.getDuplex(), this.getDuplex() ) ) {
				errors.addError( "Error", "INTERFACE-PHYSICAL-DUPLEX-INVALID", "duplex", "duplex is not configurable in admin/user context" );
				return false;
			}
		}
		else if ( !InterfaceConfig.validateDuplex( getDuplex(), errors ) ) {
			return false;
		}

		if ( !GigabitEthernetInterface.validateLacpPriority( this, errors, llm ) ) {
			return false;
		}
		if ( Firewall.getInstance().isPhaseTwo() ) {
			// Compares the stored water and pause values, not the getters that report -1, so all
			// four must match the device exactly.
			if ( pif.isFlowcontrolEnabled() != this.isFlowcontrolEnabled() || pif.getFlowcontrolHighWater() != this.getFlowcontrolHighWater() || pif.getFlowcontrolLowWater() != this.getFlowcontrolLowWater() || pif.getFlowcontrolPauseTime() != this.getFlowcontrolPauseTime() ) {
				errors.addError( "Error", "INTERFACE-FLOW-CONTROL-NOT-CONFIGURABLE", "flowcontrol", "flowcontrol properties are not configurable in admin/user context" );
				return false;
			}
		}
		// Range checks for flowcontrol run only outside phase two, where the values may change.
		if ( !Firewall.getInstance().isPhaseTwo() ) {
			if ( !GigabitEthernetInterface.validateFlowControl( this, pif, errors, llm ) ) {
				return false;
			}
		}
		return true;
	}
}
