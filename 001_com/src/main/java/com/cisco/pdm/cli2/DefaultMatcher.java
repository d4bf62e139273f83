package com.cisco.pdm.cli2;

/**
 * Takes the rest of the line and answers the value it was built with, so a command whose
 * arguments are not parsed (Ipv6AccessListParser) reaches its accepting state.
 */
public class DefaultMatcher implements CommandFilter
{
	private final boolean result;

	public DefaultMatcher(boolean result)
	{
		this.result = result;
	}

	@Override
	public boolean matches(CommandArgs args)
	{
		args.remainder();
		return result;
	}
}
