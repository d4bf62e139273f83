/*
 * Handles the attribute lines inside a dynamic access policy record. The constructor copies the
 * record node of DynamicAccessPolicy, builds the syntax and registers six keywords on the parent's
 * node. execute then applies each line to the record returned by getPolicyRecord. The webvpn
 * keyword puts the current record on the copied node and restores that node on the stack, so the
 * keywords registered here through registerKeyword take the following lines. Outer quotes are
 * stripped from quoted description and user-message text.
 */
package com.cisco.pdm.vpnconfig.webvpn;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesspolicy.RegisteredObjectManager;

public class PolicyAttributes extends StateMachine
{
	private DynamicAccessPolicy  dapPolicy;
	private CommandNode keywordRegistry;

	
	private static final int descriptionCode= 0;
	private static final int actionCode= 1;
	private static final int webvpnCode= 2;
	private static final int networkAclCode= 4;
	private static final int priorityCode = 3;
	private static final int userMessageCode = 5;
	

	private static final int singleValueKind = 1;
	private static final int listValueKind = 2;
	private static final int optionalKind = 3;

	
	private static int constantCounter = 0;
	private static final int descriptionKeyIndex = constantCounter++;
	private static final int descriptionIndex = constantCounter++;
	private static final int actionKeyIndex = constantCounter++;
	private static final int actionValueIndex = constantCounter++;
	private static final int userMessageIndex = constantCounter++;
	private static final int userMessageKeyIndex = constantCounter++;
	private static final int webvpnIndex = constantCounter++;
	private static final int priorityKeyIndex= constantCounter++;
	private static final int priorityIndex= constantCounter++;
	private static final int networkAclIndex= constantCounter++;
	private static final int networkAclKeyIndex= constantCounter++;
	private static final int argCount = constantCounter;

	/* Constructs a new PolicyAttributes command.
	 */
	public PolicyAttributes(DynamicAccessPolicy  accessPolicy)
	{
	    this.dapPolicy = accessPolicy;
	    // The copy is taken before this object's own keywords are registered on the parent's node.
	    keywordRegistry = accessPolicy.copyRegistry();

		//register this state machine
		defineSyntax();
		registerKeywords();
	}

	//register for the relevant keywords
	private void registerKeywords()
	{
		String keywords[] =
		{
				"description",
				"action",
				"webvpn",
				"network-acl",				
				"priority",
				"user-message",
		};

		for (int i = 0; i < keywords.length; ++i)
			dapPolicy.registerKeyword(keywords[i], this);
	}

	public CommandNode copyRegistry()
	{
	    return new CommandNode(keywordRegistry);
	}

	public DynamicAccessPolicy getDapPolicy()
	{
		return dapPolicy;
	}
	
	public void registerKeyword(String keyword, CommandCallback handler)
	{
	    keywordRegistry.registerHandler(keyword, handler);
	}

	@Override
	public Object execute(CommandArgs params)
	{
		com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy record = dapPolicy.getPolicyRecord();

		//which key word code
		switch (params.getInt(1))
		{
			case descriptionCode:
				record.setDescription(stripQuotes(params.getString(2)));
			break;

			case actionCode:
				record.setAction(params.getString(2));
			break;

			case webvpnCode:
			{
				keywordRegistry.setValue(record);
				dapPolicy.getRegistry().restore(keywordRegistry);
			}
			break;
			case priorityCode: {
			    Firewall config = params.getConfig();
			    
			    // re-insert the record so the store sees its new priority
			    RegisteredObjectManager attrStore = config.getFeatureConfig().getWebvpnSettings().getPolicyList();
			    attrStore.removePolicy(record);
			    // The priority value sits in slot 3 (optionalKind) and may be 0 to
			    // Integer.MAX_VALUE.
			    record.setPriority(params.getInt(3));
			    attrStore.lookup(record);
			}
			break;
			
			case networkAclCode:
				record.addNetworkAcl(params.getString(2));
			break;

			case userMessageCode:
				record.setUserMessage(stripQuotes(params.getString(2)));
			break;
		}//switch

		return null;
	}

	public void defineSyntax()
	{
        resetToEmpty(argCount);

        // Slot 1 holds the keyword code and slot 2 the value text, with priority alone using slot
        // 3; the chain runs description, action, user-message, webvpn, priority, then network-acl.
        addNot(networkAclKeyIndex, argCount, argCount, listValueKind, "network acl name");
		addLiteralRange(networkAclIndex, networkAclKeyIndex, argCount, singleValueKind, networkAclCode, "network-acl", "network-acl");
		
		// <priority_val> ::= 0-2147483647
		addRange(priorityIndex,argCount, -1, optionalKind, 0, Integer.MAX_VALUE,"prioriti ");
		addLiteralRange(priorityKeyIndex,priorityIndex,networkAclIndex,singleValueKind,priorityCode,"priority","priority ");
		
		addLiteralRange(webvpnIndex, argCount, priorityKeyIndex, singleValueKind, webvpnCode, "webvpn","webvpn");


		// user-message
        addOptional(userMessageKeyIndex, argCount, singleValueKind, userMessageCode);
        // Here the optional node named userMessageKeyIndex sets code 5, and the capture after the
        // user-message keyword stores up to 1000 characters in slot 2.
        addCapture(userMessageIndex, userMessageKeyIndex, webvpnIndex, "user-message", listValueKind, 1000, "user-message");


		addNot(actionValueIndex, argCount, -1, listValueKind, "action <value>");
		addLiteralRange(actionKeyIndex, actionValueIndex, userMessageIndex, singleValueKind, actionCode, "action", "action");

		// description
    	addOptional(descriptionIndex, argCount, singleValueKind, descriptionCode);
       	addCapture(descriptionKeyIndex, descriptionIndex, actionKeyIndex, "description", listValueKind, 1000, "description");
	}
	

	private String stripQuotes (final String arg)
	{
		String retVal = arg;
		try
		{
			// Strings shorter than two characters are returned as they are, so a lone quote is not
			// treated as an opening and closing pair.
			if (arg == null || arg.length() < 2)
				return arg;

			// Only a matching pair at both ends is removed: "\"Hi there\"" becomes Hi there, while
			// "\"Hi" is returned unchanged.
			if(arg.charAt(0) == '\"' && arg.charAt(arg.length() - 1) == '\"')
				retVal =  arg.substring(1, arg.length() - 1);
		}
		catch (Exception e)
		{
			 retVal = arg;
		}

		return retVal;
	}
}
