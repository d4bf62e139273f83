/*
 * Models the DHCP address settings of an interface for the REST layer: whether the client id
 * option is used, the broadcast flag and a DhcpClient. An instance is built either from a device
 * interface, taking a clone of its DHCP settings and the device-wide broadcast flag, or by Jackson
 * from JSON. applyTo finds the matching device interface and hands off to applyToDevice, which
 * writes the client id, the broadcast flag and the tracked DHCP change, then switches the
 * interface to DHCP. Delta and delete generation add no commands.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder( { "kind", "dhcpOptionUsingMac", "dhcpBroadcast", "dhcpClient" } )
@JsonIgnoreProperties( { "objectId" } )
public class DhcpIpAddress extends ConfigObject {
	Firewall deviceContext;
	String hardwareId;
	@JsonProperty( "dhcpOptionUsingMac" )
	boolean dhcpOptionUsingMac;
	@JsonProperty( "dhcpBroadcast" )
	boolean dhcpBroadcast;
	@JsonProperty( "dhcpClient" )
	DhcpClient dhcpClient;

	// Passes a clone of the interface's DHCP settings, so later edits to this object's client are
	// made on the copy and not on the object the interface holds.
	public DhcpIpAddress( FirewallInterface pif ) {
		this( MainFrameController.currentDevice(), pif.getDisplayName(),
				(DhcpClient) pif.getDhcpSettings().clone(), MainFrameController.currentDevice().isDhcpBroadcastFlag() );
	}

	public DhcpIpAddress( Firewall deviceContext, String hardwareId, DhcpClient dhcpClient, boolean dhcpBroadcast ) {
		super();
		this.deviceContext = deviceContext;
		this.hardwareId = hardwareId;
		setDhcpClient( dhcpClient );
		setDhcpBroadcast( dhcpBroadcast );
		// The option flag is derived from the client id, so dhcpClient and its client id must be
		// non-null: an id of "" gives false, and any non-empty id gives true.
		setDhcpOptionUsingMac( !dhcpClient.getClientId().isEmpty() );
	}

	// Leaves deviceContext and hardwareId null, so applyTo falls back to the configuration's
	// display name to find the device interface.
	@JsonCreator
	public DhcpIpAddress( @JsonProperty( "dhcpOptionUsingMac" ) boolean dhcpOptionUsingMac,
			@JsonProperty( "dhcpBroadcast" ) boolean dhcpBroadcast,
			@JsonProperty( "dhcpClient" ) DhcpClient dhcpClient ) {
		super();
		setDhcpOptionUsingMac( dhcpOptionUsingMac );
		setDhcpBroadcast( dhcpBroadcast );
		setDhcpClient( dhcpClient );
		// A JSON body without dhcpClient reaches this call with null and throws.
		dhcpClient.setRouteOverride( true );
	}

	@JsonInclude( JsonInclude.Include.NON_NULL )
	public boolean isDhcpOptionUsingMac() {
		return dhcpOptionUsingMac;
	}

	public void setDhcpOptionUsingMac( boolean dhcpOptionUsingMac ) {
		this.dhcpOptionUsingMac = dhcpOptionUsingMac;
	}

	public DhcpClient getDhcpClient() {
		return dhcpClient;
	}

	public void setDhcpClient( DhcpClient dhcpClient ) {
		this.dhcpClient = dhcpClient;

	}

	@JsonInclude( JsonInclude.Include.NON_NULL )
	public boolean isDhcpBroadcast() {
		return dhcpBroadcast;
	}

	public void setDhcpBroadcast(boolean dhcpBroadcast) {
		this.dhcpBroadcast = dhcpBroadcast;
	}
	
	public void applyTo( InterfaceConfig pif ) {
		// hardwareId is set only by the device-based constructors; otherwise the InterfaceConfig
		// display name selects the interface.
		FirewallInterface pifActual = MainFrameController.currentDevice().findInterface(
				hardwareId == null ? pif.getDisplayName() : hardwareId );
		applyToDevice( pifActual, pif );
	}

	public void applyToDevice( FirewallInterface pifActual, InterfaceConfig pif ) {
		DhcpClient dc = pif.getDhcpClient();

		// The flag is read from pif's DHCP configuration, not from this object. When it is set and
		// the device interface has a display name, the interface name becomes the client id; in
		// every other case the id is cleared to "", which the constructor above reads back as
		// false.
		if ( pif.getDhcpConfig().dhcpOptionUsingMac && null != pifActual.getDisplayName() ) {
			dc.setClientId( pif.getName() );
		}
		else {
			dc.setClientId("");
		}

		// The broadcast flag is stored on the device, not on the interface, so the last interface
		// applied decides it.
		MainFrameController.currentDevice().setDhcpBroadcastFlag( pif.getDhcpConfig().isDhcpBroadcast() );

		// Runs after the client id is set, so the new client handed over alongside the device's
		// current settings already carries it.
		pif.applyTrackChange( pifActual.getDhcpSettings(), dc, pifActual, pif.getName() );

		// DHCP is switched on and PPPoE off only after the settings have been passed on.
		pifActual.setDhcpEnabled( true );
		pifActual.setPppoeEnabledInternal( false );
	}

	// Adds nothing to showCommands on change or delete.
	@Override
	public void generateDelta( ConfigObject prev, Vector<ConfigSetting> showCommands ) {
	}

	@Override
	public void generateDelete( Vector<ConfigSetting> showCommands ) {
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.INTF_IPADDRESS_DHCP;
	}
}
