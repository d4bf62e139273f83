/*
 * Groups "router" subcommands under the IPv6 settings and shares their command stack; dispatch
 * registers each child callback under its keyword.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

public final class RouterCommand2 extends CommandGroup
{
	private final CommandStack registry;

	public RouterCommand2(Ipv6Command2 settings)
	{
		registry = settings.getRegistry();
		settings.dispatch("router", this);
	}

	public CommandStack getRegistry()
	{
		return registry;
	}

	public void dispatch(String token, CommandCallback callback)
	{
		register(token, callback);
	}
}
