/*
 * Handles the dynamic-access-policy-record and dynamic-access-policy-config commands. A record
 * line finds or creates the named policy in the webvpn policy list and stores it as the value of a
 * snapshot node. It then restores that node on the command stack, so the attribute handlers
 * registered through registerKeyword act on that record. A config line just stores the url.
 * copyRegistry and getRegistry let the nested handlers build their own nodes and restore them on
 * the same stack.
 */
package com.cisco.pdm.vpnconfig.webvpn;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesspolicy.RegisteredObjectManager;

public class DynamicAccessPolicy extends StateMachine
{
	private CommandStack registry;
	private CommandNode keywordRegistry;
	

	private static final int recordAction= 1;
	private static final int configAction= 2;
	

	private static final int recordKind = 1;
	private static final int configKind = 2;
	

	private static int constantCounter = 0;
	private static final int recordIndex = constantCounter++;
	private static final int recordNameIndex = constantCounter++;
	private static final int configIndex = constantCounter++;
	private static final int urlIndex = constantCounter++;
	private static final int xmlUrlIndex = constantCounter++;
	
	private static final int argCount = constantCounter;

	/* Constructs a new DynamicAccessPolicy command.
	 */
	public DynamicAccessPolicy(CommandStack reg)
	{
	    registry = reg;
	    keywordRegistry = reg.snapshot();
		//register this state machine
		defineSyntax();
		registerDapKeywords();
	}
	
	/**
	 * Register dynamic access policy keywords i.e dynamic-access-policy-record, dynamic-access-policy-config 
	 */
	private void registerDapKeywords()
	{
	    registry.register("dynamic-access-policy-record", this);
	    registry.register("dynamic-access-policy-config", this);
	}
	
	public CommandNode copyRegistry()
	{
	    return new CommandNode(keywordRegistry);
	}
	
	public CommandStack getRegistry()
	{
	    return registry;
	}
	
	public void registerKeyword(String keyword, CommandCallback handler)
	{
	    keywordRegistry.registerHandler(keyword, handler);
	}
	
	public com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy getPolicyRecord()
	{
	    // Returns the record chosen by the last dynamic-access-policy-record line; the cast holds
	    // because execute sets this node's value only to policy records.
	    return (com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy)keywordRegistry.getValue();
	}

	@Override
	public Object execute(CommandArgs params)
	{
		switch (params.getInt(1))
		{
		    case recordAction:
			{						
			    Firewall config = params.getConfig();
			    RegisteredObjectManager attrStore = config.getFeatureConfig().getWebvpnSettings().getPolicyList();
			    String name = params.getString(2);
			    com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy record = null;
			    
			    // Reusing the stored record means a second record line with the same name edits
			    // the existing policy instead of adding a duplicate.
			    record = attrStore.findByRegistration(name);
				if (record == null)
				{
				    record = new com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy(name);
				    attrStore.lookup(record);
				}			    
			    keywordRegistry.setValue(record);
			    // The value is set before restore because attribute lines read it back through
			    // getPolicyRecord.
			    registry.restore(keywordRegistry);
			}
			break;
		    
		    case configAction:
		    {
		    	Firewall config = params.getConfig();
			    String url = params.getString(2);
			    config.getFeatureConfig().getWebvpnSettings().setDapUrl(url);
			}
			break;
		    default :
			// Codes come from the two literal ranges below, so any other value returns the string
			// "unexpected" instead of null.
			return "unexpected";
		}
		
		return null;
	}

	public void defineSyntax()
	{
        resetToEmpty(argCount);

        //<url> <line>
        addNot(xmlUrlIndex, argCount, -1, configKind, "xml url DAP ");
		// Slot 1 (recordKind) carries the action code and slot 2 (configKind) the name or url,
		// matching getInt(1) and getString(2) in execute.
		addLiteral( urlIndex, xmlUrlIndex, xmlUrlIndex, "url", "url keyword");

    	//dynamic-access-policy-config <line> --line is a url
        addLiteralRange(configIndex, urlIndex, -1, recordKind, configAction, "dynamic-access-policy-config", "dynamic-access-policy-config");        

		// dynamic-access-policy-record <name>
		addStrictIdentifier(recordNameIndex, argCount, -1, configKind, "name of DAP ");
		addLiteralRange(recordIndex, recordNameIndex, configIndex, recordKind, recordAction, "dynamic-access-policy-record", "dynamic-access-policy");
	}
}
