/*
 * Parses "vxlan port <number>" and sets that port on the NVE interface of whichever configuration
 * the arguments carry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NveInterface;

public class VxlanCommand extends StateMachine
{
	private CommandStack parser;
	private static int counter = 0;
	public static final int vxlanKeyword = counter ++;
	public static final int portKeyword = counter ++;
	public static final int portValue = counter ++;
	/**
	 * Ids are vxlan 0, port 1 and value 2, with root at 3.
	 */
	public static final int root = counter ++;
	
	public VxlanCommand(CommandStack parser)
	{
		this.parser = parser;
		defineSyntax();
		registerCommand();
	}
	
	private void registerCommand()
	{
		parser.register("vxlan", this);
	}
	
	@Override
	public Object execute(CommandArgs args)
	{
		Firewall config = args.getConfig();
		NveInterface nveInterface;
		
		// CommandArgs is built on either a Firewall or a SystemConfig. With no config, the
		// NVE interface comes from the session.
		if (config == null)
		{
			NveInterface aclconfig = args.getSession().getAclConfig();
			nveInterface = aclconfig;
			Firewall.getInstance();
		}
		else
		{
			nveInterface = config.getAclConfig();
		}
		
		nveInterface.setVxlanPort(args.getInt(0));
		return null;
	}
	
	private void defineSyntax()
	{
		setFinalState(root);
		// Ports from 1024 to 65535 are accepted and stored in int slot 0, which execute passes to
		// setVxlanPort.
		addIntRange(portValue,root,root,0,1024,65535, "vxlan port 1024-65535");
		addKeyword(portKeyword, portValue, -1, "port", "port keyword");
		addKeyword(vxlanKeyword, portKeyword, -1, "vxlan", "vxlan keyword");
	}
}
