/*
 * Registers under "flow-offload" and defines a two-keyword syntax. execute acts only when the
 * integer stored at index ENABLE_TOKEN equals DISABLE_VALUE, and then it sets the ASP
 * transactional NAT flag on the firewall settings.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.settings.FirewallSettings;

public class FlowOffloadCommand extends CliCommandHandler
{

	/**
	 * The two tokens take 0 and 1 from this counter, and ROOT_TOKEN reads it without incrementing,
	 * so ROOT_TOKEN is 2.
	 */
	private static int tokenCounter = 0;
	/**
	 * flow-offload keyword token
	 */
	public static final int FLOW_OFFLOAD_TOKEN = tokenCounter++;
	/**
	 * enable keyword token
	 */
	public static final int ENABLE_TOKEN = tokenCounter++;
	/**
	 * flow-offload root token
	 */
	public static final int ROOT_TOKEN = tokenCounter;

	public static final int ENABLE_VALUE = 1;
	public static final int DISABLE_VALUE = 0;



	private CommandRegistry registry;
	
	public FlowOffloadCommand(CommandRegistry registry)
	{
		this.registry = registry;
		defineSyntax();
		registerKeyword();
	}

	private void registerKeyword()
	{
		registry.register("flow-offload", this);
	}
	

	@Override
	public Object execute(CommandArgs args)
	{
		FirewallSettings fwData = args.getFirewall().getSettings();

		// Index ENABLE_TOKEN (1) is read here. ENABLE_VALUE and every other value fall through
		// without changing the settings.
		switch(args.getInt(ENABLE_TOKEN))
		{
		case DISABLE_VALUE:
			fwData.setAspTransactionalNat(true);
			break;
		case ENABLE_VALUE:
		default:
			break;
		}
		return null;
	}
	
	private void defineSyntax() 
	{
		initSyntax(ROOT_TOKEN);
		addKeywordValue(ENABLE_TOKEN, ROOT_TOKEN, ROOT_TOKEN, 3, 3, "enable", "enable");
		addKeywordValue(FLOW_OFFLOAD_TOKEN, ENABLE_TOKEN, ROOT_TOKEN, 1, 0, "flow-offload", "flow-offload");
	}

}
