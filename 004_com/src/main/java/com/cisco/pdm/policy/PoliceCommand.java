/*
 * Parses a police line inside a policy-map class. It records the raw line and reads the rate,
 * burst and the two actions from the parsed tokens. Any part that is left out falls back to the
 * PoliceAction defaults, and the result is passed to the current PolicyClassMap. defineArgs builds
 * the argument tree from the end of the line back to the police keyword.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.PoliceAction;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

/*
 * police output bps [burst] [conform-action action] [exceed-action action]
 */

public class PoliceCommand extends CommandTree 
{

	private PolicyMapClassCommand parser;
	
	static int idCounter = 0;
	
	/**
	 * Ids run from 0 to 7 in declaration order, which gives ARG_COUNT a value of 8.
	 */
	public static final int POLICE_ID         		= idCounter++;
	public static final int OUTPUT_ID             	= idCounter++;
	public static final int BPS_ID					= idCounter++;
	public static final int BURST_ID				= idCounter++;
	
	public static final int CONFORM_ACTION_ID		= idCounter++;
	public static final int CONFORM_VALUE_ID		= idCounter++;
	
	public static final int EXCEED_ACTION_ID        = idCounter++;
	public static final int EXCEED_VALUE_ID         = idCounter++;
	
	public static final int ARG_COUNT               = idCounter;
	
	/**
	 * Markers that execute checks: slot 3 equal to 1 means a conform action was given, and slot 4
	 * equal to 2 means an exceed action was given.
	 */
	final int UNIT_VALUE = 1;
	final int PAIR_VALUE = 2;
	
	public PoliceCommand(PolicyMapClassCommand parser)
	{
		this.parser = parser;
	  
		defineArgs();
	    
		registerCommand();
	}
	
	/**
	 * Registers this command with the parent parser.
	 */
	private void registerCommand()
	{
		parser.registerHandler("police", this);
	}

	public Object execute(TokenReader tr)
	{
        PolicyClassMap config = parser.getConfig();

        config.getMapRegistry().addClassName(tr.getLine());           
        
        int burst = PoliceAction.defaultBurstSize;
        
        String conformAction = PoliceAction.defaultConformAction;
        String exceedAction = PoliceAction.defaultExceedAction;
        
        int bps  = tr.getInt(1);
        
        // Only a positive slot 2 value replaces the default; for example, burst 64000 yields
        // 64000, while 0 keeps defaultBurstSize.
        if (tr.getInt(2) > 0)
        	burst = tr.getInt(2);
        
        if (tr.getInt(3) == UNIT_VALUE)
        	conformAction = tr.getString(0);
        
        // The exceed action is read from string 1 and the conform action from string 0, matching
        // the value nodes given 1 and 0 in defineArgs.
        if (tr.getInt(4) == PAIR_VALUE)
        	exceedAction = tr.getString(1);
        
        //create and add to classmap pdmdata class
        config.addMatchPort(bps, burst, conformAction, exceedAction);
        return null;
	}

	public void defineArgs()
	{
		  initRootNode(PoliceCommand.ARG_COUNT);
		    
	      addElseNode(EXCEED_VALUE_ID, ARG_COUNT, -1, 1, "");
	      addRangeHelpNode(EXCEED_ACTION_ID, EXCEED_VALUE_ID, ARG_COUNT, 4, PAIR_VALUE, "exceed-action", "exceed-action");                    
	      addElseNode(CONFORM_VALUE_ID, EXCEED_ACTION_ID, -1, 0, "");

	      addRangeHelpNode(CONFORM_ACTION_ID, CONFORM_VALUE_ID, EXCEED_ACTION_ID, 3, UNIT_VALUE, "conform-action", "conform_action");
	      // The 2 here and the 1 on the next line match the slots that execute reads with
	      // getInt(2) and getInt(1). The ranges bound burst bytes and bits per second.
	      addRangeNode(BURST_ID, CONFORM_ACTION_ID, CONFORM_ACTION_ID, 2, 1000, 512000000, "burst bytes");
	      addRangeNode(BPS_ID, BURST_ID, -1, 1, 8000, 2000000000, "bits per second");
	      
	      addRangeHelpNode(OUTPUT_ID, BPS_ID, BPS_ID, 0, 1, "output", "keyword: output");
	      
	      addHelpNode(POLICE_ID, OUTPUT_ID, -1, "police", "keyword: police");

	}
	
	    
}
