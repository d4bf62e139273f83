/*
 * Handles a class-map line. It reads the name and finds or creates the matching ClassMap in the
 * firewall configuration. It then records the raw line on that ClassMap and switches the session
 * to a sub-command tree, so that following lines are parsed there. Sub-commands attach to that
 * tree through addEntry and read the current ClassMap back through getClassMap.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.policy.ClassMap;

public class ClassMapCommand extends CommandTree {

	private HandlerChain session;
	
	//sub-command tree made current after a class-map line
	private CommandNode policyTree;
	
	/**
	 * Hands out argument ids in declaration order, so KEYWORD_ID is 0, NAME_ID is 1 and ARG_COUNT
	 * is 2.
	 */
	static int idCounter = 0;
	
	public static final int KEYWORD_ID     = idCounter++;
	public static final int NAME_ID        = idCounter++;
	public static final int ARG_COUNT      = idCounter;  
	
	public ClassMapCommand(HandlerChain session)
	{
		this.session = session;
		this.policyTree = session.snapshot();

		defineArgs();
		// Registration comes last, so the handler is added only after its argument tree is built.
		registerCommand();
	}

	/**
	 * Registers this command with the session.
	 */
	private void registerCommand()
	{
		session.addHandler("class-map", this);
	}

	public void addEntry(String keyword, CommandHandler handler)
	{
		policyTree.registerHandler(keyword, handler);
	}

	public ClassMap getClassMap()
	{
		return (ClassMap) policyTree.getData();
    }

	public Object execute(TokenReader tr)
	{
		//get the pdmdata configuration
        FirewallConfig config = tr.getConfig();
        String name = tr.getString(0);
        // An existing entry is reused, so a repeated class-map name appends to one object instead
        // of adding a second.
        ClassMap classMap = config.getRouteByName(name);
        
        if (classMap == null)
        {
        	classMap = new ClassMap(name);
            config.getRouteTable().add(classMap);
        }
        
        classMap.addExtraCommand(tr.getLine());
        
        //store the pdmdata object in this command parser
        policyTree.setData(classMap);
        // The map is stored before the tree becomes current, so sub-commands that call getClassMap
        // see this map.
        session.setCurrent(policyTree);
        
        return null;
	}

	public void defineArgs()
	{
        initRootNode(ARG_COUNT);
        
        //the class map name
        addElseNode(NAME_ID, ARG_COUNT, -1, 0, "class map name");
        
        //the class-map keyword
        addHelpNode(KEYWORD_ID, NAME_ID, -1, "class-map", "class map");
	}
	
}
