package com.cisco.pdm.cli2;

public class SveKeywordCommand
	extends StateMachine
{
	private ServiceInsertionHandler host;

	//define the parse tree for keyword "sve"
	static int ORDINAL_COUNTER = 0;
	public static final int SVE_KEYWORD_NODE = ORDINAL_COUNTER++;//keyword is sve
	public static final int IP_ADDRESS_NODE = ORDINAL_COUNTER++;//ip address argument
	public static final int ROOT_NODE = ORDINAL_COUNTER;//ROOT node for the starting point of parsing

	//initialize the constructor for the class
	public SveKeywordCommand(ServiceInsertionHandler host)
	{
		this.host = host;
		defineSyntax();
		register();
	}
	
	//register the keyword "sve" with the host
	private void register()
	{
		this.host.putProperty("sve", this);						
	}

	//handle keyword command func
	@Override
	public Object execute(CommandArgs args)
	{
		// Slot SVE_KEYWORD_NODE (0) is filled by the addNot node, whose fourth argument is that
		// same constant.
		com.cisco.pdm.pdmdata.acl.IpAddress addr = new com.cisco.pdm.pdmdata.acl.IpAddress(args.getString(SVE_KEYWORD_NODE));
		host.getServiceInfo().setSve(addr);
		return null;
	}

	//define the parse syntax for key word "sve" followed by an ip address
	private void defineSyntax()
	{
		//initialize the parse tree
		resetToEmpty(ROOT_NODE);
		
		// The parse reads as: the literal "sve", then one token stored in slot 0, then ROOT_NODE.
		addNot(IP_ADDRESS_NODE, ROOT_NODE, -1, SVE_KEYWORD_NODE, "ip address");
		addLiteral(SVE_KEYWORD_NODE, IP_ADDRESS_NODE, -1, "sve", " key-word sve ");
	}
	
}
