/*
 * Parses the IPv6 "enable" line and records args.flag as the enabled state of the IPv6 interface
 * configuration.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;

public class Ipv6EnableCommand extends StateMachine
{
	private static int tokenCounter = 0;

	private static final int ENABLE_TOKEN          = tokenCounter++;
	private static final int ROOT_TOKEN            = tokenCounter++;

	/**
	 * The grammar is defined before dispatch hands this command to the Ipv6Command2 settings, so
	 * it is complete when registered.
	 */
	public Ipv6EnableCommand(Ipv6Command2 settings)
	{
		defineSyntax();
		settings.dispatch("enable", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException
	{
		Firewall config = args.getConfig();
		config.getIpv6InterfaceConfig().setEnabled(args.flag);
		return null;
	}

	private void defineSyntax()
	{
		resetToEmpty(ROOT_TOKEN);

		addLiteral(ENABLE_TOKEN, ROOT_TOKEN, -1, "enable", "Enable IPv6");
	}
}
