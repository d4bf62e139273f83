package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * Groups the "ipv6" sub-commands under an interface. Handlers register through handle and reach
 * the interface through getRuntimeConfig.
 */
public final
class Ipv6Command
	extends CommandGroup
{
	private final InterfaceCommand host;

	public Ipv6Command(InterfaceCommand host)
	{
		this.host = host;
		host.addChildCommand("ipv6", this);
	}

	public void handle(String handlerId, CommandCallback callback)
	{
		register(handlerId, callback);
	}

	public FirewallInterface getRuntimeConfig()
	{
		return host.getDeviceConfig();
	}
}
