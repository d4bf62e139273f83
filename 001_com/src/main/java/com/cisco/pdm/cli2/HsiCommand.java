package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;

/**
 * Grammar "hsi <ip>". Each line sets the address from object slot 0 as the hsi address of the
 * group the group config currently returns.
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
		// The group holds one hsi address (its entry reference); the endpoints are its items.
		com.cisco.pdm.pdmdata.gateway.HsiGroup entry = parser.getGroupEntry();
		IpAddress address = args.getObject(0);
		entry.setEntryRef(address);
		return null;
	}

	public void defineSyntax()
	{
		setFinalState(root);
		addIpAddress(hsiValue,root,-1,0,"");		
		addKeyword(hsiKeyword,hsiValue,-1,"hsi","");
	}
}
