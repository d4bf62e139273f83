package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.NetworkObject2;

/**
 * This is the "description" child of a network object command. It sets the description of the
 * object named by the context.
 */
public class DescriptionCommand extends StateMachine
{
	private NetworkCommand2 context;

	static int tokenCounter = 0;

	public  static final int    DESCRIPTION_TOKEN                 = tokenCounter++;
	public  static final int    DESCRIPTION_VALUE_TOKEN           = tokenCounter++;
	public  static final int    DESCRIPTION_KEYWORD_TOKEN         = tokenCounter++;

	public DescriptionCommand(NetworkCommand2 context)
	{
		this.context = context;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		context.addChildCommand("description", this);
	}

	public String getHelpText()
	{
    	return null;
	}

	@Override
	public Object execute(CommandArgs args)
	{
		String ns = context.getNetworkName();
		String description = args.getString(0);

		NetworkObject2 net;
		// The object is looked up by the context's name on each run. If none exists, the
		// description is dropped without a message.
		net = args.getConfig().getPrimaryBlocks().findByName(ns);

		if(net != null)
			net.setDescription3(description);

		return null;
	}

	private void defineSyntax()
	{
		resetToEmpty(DESCRIPTION_KEYWORD_TOKEN);

		// execute reads the text back from string slot 0.
		addText(     DESCRIPTION_VALUE_TOKEN                            , DESCRIPTION_KEYWORD_TOKEN, -1         , 0, "", 240, "description  value");
		addLiteral(  DESCRIPTION_TOKEN                                  , DESCRIPTION_VALUE_TOKEN, -1           ,                 "description"             ,"description keyword");
	}
}
