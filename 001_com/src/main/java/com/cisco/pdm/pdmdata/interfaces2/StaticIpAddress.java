/*
 * Holds a static IPv4 address and mask, and applies an interface's requested IPv4 settings to the
 * matching device interface. Only ip and netMask travel in JSON, and generateDelta and
 * generateDelete add no settings. The apply methods take their address values from the new
 * InterfaceConfig rather than from this object's own fields.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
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

/**
 * Class for "ip" and "netmask" properties in various configuration objects.
 */
@JsonPropertyOrder({ "kind", "ip", "netmask" })
@JsonIgnoreProperties({ "objectId" })
public class StaticIpAddress extends ConfigObject {
	
	// device and name are set only by the non-JSON constructors; the JSON constructor leaves both
	// null.
	Firewall device;
	
	String name;

	@JsonProperty("ip")
	IpAddress ip;

	// The netMask property is left out of JSON output when it is null.
	@JsonProperty("netMask")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	NetworkMask netmask;
	
	public StaticIpAddress(FirewallInterface si) {
		// Takes the current device and the interface's display name, primary IP and mask.
		this(MainFrameController.currentDevice(), si.getDisplayName(), si.getPrimaryIp(), si.getLbwMask());
	}
	
	public StaticIpAddress(Firewall device, String name, IpAddress ip, NetworkMask netmask) {
		this.device = device;
		this.name = name;
		setIp(ip);
		setNetmask(netmask);
	}
	
	@JsonCreator
	public StaticIpAddress(
			@JsonProperty("ip") IpAddress ip,
			@JsonProperty("netMask") NetworkMask netmask)
	{
		setIp(ip);
		setNetmask(netmask);
	}

	public IpAddress getIp() {
		return ip;
	}

	public void setIp(IpAddress ip) {
		this.ip = ip;
	}

	public NetworkMask getNetmask() {
		return netmask;
	}

	public void setNetmask(NetworkMask netmask) {
		this.netmask = netmask;
	}
	
	public void applyToNamedInterface(InterfaceConfig newIc) {
		// A null name, as after JSON creation, falls back to looking up newIc's display name.
		FirewallInterface currentIf = MainFrameController.currentDevice().findInterface(name == null? newIc.getDisplayName() : name);
		applyToInterface(currentIf, newIc);
	}
	
	public void applyToInterface(FirewallInterface si, InterfaceConfig newIc) {
		// Values come from newIc's IPv4 config, not from this object's ip and netmask fields.
		IpAddress newIp = newIc.getIpv4Config().getIp();
		NetworkMask newMask = newIc.getIpv4Config().getNetmask();
		
		// An update happens when DHCP or PPPoE is active, the IP differs, or newIc has a primary
		// IP and the mask differs; with the same static IP and mask, nothing is written.
		boolean override = si.isDhcpEnabled() || si.isPppoeEnabled() || !AsdmDeviceUtils.equalsNullSafe(si.getPrimaryIp(), newIp) || (newIc.getPrimaryIp() != null && !AsdmDeviceUtils.equalsNullSafe(si.getLbwMask(), newMask));
		if (override) {
			// DHCP and PPPoE are turned off before the static address is set.
			si.setDhcpEnabled(false);
			si.setPppoeEnabledInternal(false);
			si.setIpAndMask(newIp, newMask);
		}
	}

	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> delta) {
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> delta) {
	}
	
	/** Returns the kind of configuration represented by this object. */
	@Override
	public ObjectType getKind() {
		return ObjectType.INTF_IPADDRESS_STATIC;
	}
}
