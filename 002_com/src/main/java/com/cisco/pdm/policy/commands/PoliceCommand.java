/*
 * Turns a police line into a police action on the current policy rule. It starts from the
 * PoliceParameters defaults and overrides them with whatever optional parts were parsed. The
 * constructor builds the tree and registers this object under police. execute reads the int and
 * string slots filled by the nodes and passes them to addPoliceAction.
 */
package com.cisco.pdm.policy.commands;

import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.pdmdata.policy.PoliceParameters;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

public class PoliceCommand extends CliCommand {
	private PolicyMapParser engine;
	
	public PoliceCommand(PolicyMapParser engine) {
		this.engine = engine;
		defineCommands();
		registerPolice();
	}
	
	private void registerPolice() {
		engine.registerPolicyCommand("police", this);
	}
	
	@Override
	public Object execute(CommandArgs args) {
		ServicePolicyRule rule = engine.getRule();
		int justification = PoliceParameters.DEFAULT_BURST;
		String conformAction = PoliceParameters.DEFAULT_CONFORM_ACTION;
		String exceedAction = PoliceParameters.DEFAULT_EXCEED_ACTION;
		// Int slots: 1 is the rate, 2 the burst, 3 set to 1 by conform-action, 4 set to 2 by
		// exceed-action; string slot 2, the word right after police, is passed as the interface
		// name.
		int commited = args.getInt(FIRST_ARG),
		exceeded = (args.getInt(SECOND_ARG)),
		directionID = (args.getInt(3)),
		actionID1 = args.getInt(4);
		String interfaceName = args.getString(SECOND_ARG);
		
		// The burst node accepts 1000 to 512000000, so a positive value means burst was given; 0
		// keeps DEFAULT_BURST.
		if(exceeded > 0) {
			justification = exceeded;
		}
		
		// The conform-action value is string slot 0 and the exceed-action value is string slot 1.
		if (directionID == 1) {
			String direction = args.getString(0);
			conformAction = direction;
		}
		
		if(actionID1 == 2) {
			String direction2 = args.getString(1);
			exceedAction = direction2;
		}
		
		rule.addPoliceAction(interfaceName, commited, justification,
				conformAction, exceedAction);
		
		return null;
	}
	
	static int idCounter = 0;
	/**
	 * Public node ids 0 to 7, with ROOT 8.
	 */
	public static final int
	POLICE_KEYWORD 			= idCounter++,
	DIRECTION_KEYWORD 		= idCounter++,
	BITS_PER_SECOND 		= idCounter++,
	BURST_BYTES 			= idCounter++,
	CONFORM_ACTION_KEYWORD 	= idCounter++,
	CONFORM_ACTION_VALUE 	= idCounter++,
	EXCEED_ACTION_KEYWORD 	= idCounter++,
	EXCEED_ACTION_VALUE		= idCounter++,
	ROOT					= idCounter;
	
	final int FIRST_ARG = 1;
	final int SECOND_ARG = 2;
	
	public void defineCommands() {
		this.createNodes(ROOT);
		this.addStringNode(EXCEED_ACTION_VALUE, ROOT, -1, 1, "");	
		this.addValueKeywordNode(EXCEED_ACTION_KEYWORD, EXCEED_ACTION_VALUE,
				ROOT, 4, 2, "exceed-action", "exceed-action");
		this.addStringNode(CONFORM_ACTION_VALUE, EXCEED_ACTION_KEYWORD, -1, 0, "");
		this.addValueKeywordNode(CONFORM_ACTION_KEYWORD, CONFORM_ACTION_VALUE,
				EXCEED_ACTION_KEYWORD, 3, 1, "conform-action",
				"conform_action");
		this.addIntNode(BURST_BYTES, CONFORM_ACTION_KEYWORD, 
				CONFORM_ACTION_KEYWORD, 2, 1000, 512000000,
				"burst bytes");
		// The rate range 8000 to 2000000000 stays under Integer.MAX_VALUE (2147483647), so an int
		// slot holds it.
		this.addIntNode(BITS_PER_SECOND, BURST_BYTES, -1, 1,
				8000, 2000000000, "bits per second");
		this.addStringNode(DIRECTION_KEYWORD,
				BITS_PER_SECOND, -1, 2, "direction");
		this.addKeywordNode(POLICE_KEYWORD, DIRECTION_KEYWORD,
				-1, "police", "keyword: police");


	}

}
