package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;

/**
 * Grammar "hsi <ip>". Each line appends the address from object slot 0 to the entry the group
 * config currently returns.
 */
class HsiCommand extends StateMachine
{
	private HsiGroupConfig parser;
	static int counter = 0;
	public static final int hsiKeyword = counter ++;
	public static final int hsiValue = counter ++;
	public static final int root = counter;

	public HsiCommand(HsiGroupConfig parser)
	{
		this.parser = parser;
		defineSyntax();
		registerCommand();
	}

	public void registerCommand()
	{
		parser.addGroupEntry("hsi", this);
	}

	@Override
	public Object execute(CommandArgs args)
	{
		HsiGroupEntry entry = parser.getGroupEntry();
		IpAddress address = args.getObject(0);
		entry.addAddress(address);
		return null;
	}

	public void defineSyntax()
	{
		setFinalState(root);
		addIpAddress(hsiValue,root,-1,0,"");		
		addKeyword(hsiKeyword,hsiValue,-1,"hsi","");
	}
}
