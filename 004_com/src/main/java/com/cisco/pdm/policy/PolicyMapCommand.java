/*
 * Handles a policy-map line. It finds or creates the named PolicyMap, records the raw line on it,
 * and makes a sub-command tree current so that following lines are parsed there. addEntry attaches
 * handlers to that tree, and getPolicyMap returns the map last stored on it. createNode and
 * getSession give access to the tree and the session.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.policy.PolicyMap;

public class PolicyMapCommand extends CommandTree
{
	private HandlerChain session;
	//sub-command tree made current after a policy-map line
	private CommandNode policyTree;
	
	static int idCounter = 0;
	
	/**
	 * Hands out argument ids in declaration order, so KEYWORD_ID is 0, NAME_ID is 1 and ARG_COUNT
	 * is 2.
	 */
	public static final int KEYWORD_ID     = idCounter++;
	public static final int NAME_ID        = idCounter++;
	public static final int ARG_COUNT      = idCounter;  
	
	public PolicyMapCommand(HandlerChain session)
	{
		this.session = session;
		this.policyTree = session.snapshot();

		defineArgs();
		registerCommand();
	}
	
	/**
	 * Registers this command with the session.
	 */
	private void registerCommand()
	{
		session.addHandler("policy-map", this);
	}

	public void addEntry(String keyword, CommandHandler handler)
	{
		policyTree.registerHandler(keyword, handler);
	}
	
	public PolicyMap getPolicyMap()
	{
		return (PolicyMap) policyTree.getData();
	}
	
	public CommandNode createNode()
	{
		// Builds a fresh CommandNode from the policy sub-command tree on each call.
		return new CommandNode(policyTree);
	}
	
	public HandlerChain getSession()
	{
		return session;
	}

	public Object execute(TokenReader tr)
	{
    	//get the pdmdata configuration
        FirewallConfig config = tr.getConfig();
        // The name is token 0, the same index given to the name node in defineArgs; an existing
        // map is reused, so repeated lines with one name add to the same object.
        PolicyMap policyMap = config.getAclByName(tr.getString(0));
        
        if (policyMap == null)
        {
        	policyMap = config.createPolicyMap(tr.getString(0));
        }
       
        policyMap.addClassName(tr.getLine());
        
        //store the pdmdata object in this command parser
        policyTree.setData(policyMap);
        // The map is stored before the tree becomes current, so following sub-commands see it
        // through getPolicyMap.
        session.setCurrent(policyTree);
        
        return null;
	}

	public void defineArgs()
	{
        initRootNode(ARG_COUNT);
        
        //the policy map name
        addElseNode(NAME_ID, ARG_COUNT, -1, 0, "policy map name");
        
        //the policy-map keyword
        addHelpNode(KEYWORD_ID, NAME_ID, -1, "policy-map", "policy-map");
	}
	
	
}
