/*
 * Parses "unsupported application-id | command-code | avp action log" and turns on the matching
 * log flag in the DiameterLogSettings entry that the ParametersCommand currently holds. The
 * constructor builds the keyword graph and then registers the parser under the "diameter"
 * "unsupported" keyword. execute reads from slot 1 which of the three words was typed.
 */
package com.cisco.pdm.i.h.diameter;

import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.diameter.DiameterLogSettings;

/**
 * Parses the Diameter "unsupported" log commands
 * into variables of the Diameter log settings object
 */
public class DiameterUnsupportedParser extends StateMachine {

	
	/** Parameters command that supplies the entry being configured */
	private ParametersCommand registry;
	
	private static int counter = 0;

	private final static int unsupportedKw			 = counter++;
	private final static int applicationIdKw		 = counter++;
	private final static int commandCodeKw			 = counter++;
	private final static int avpKw					 = counter++;
	private final static int actionKw				 = counter++;
	private final static int logKw				 = counter++;
	/**
	 * This root uses counter++ unlike the other counters, but its value is still 6, one past
	 * logKw.
	 */
	private final static int root             	     = counter++;
	
	/**
	 * Values stored in slot 1 by the three words, despite their names: 0 for application-id, 1 for
	 * command-code and 2 for avp.
	 */
	public static final int MODE_LOG = 0;
    public static final int MODE_ACTION = 1;
	public static final int MODE_STANDARD = 2;
    
	private final static int DEFAULT_FLAG = 1;

	
	/**
	 * Create a new Diameter parser
	 * @param registry
	 */
	public DiameterUnsupportedParser(ParametersCommand registry) {
		this.registry = registry;
		this.defineLogKeywords();
		this.registerListeners();
	}
	
	/**
	 * Register this object to listen to the args invocations
	 */
	private void registerListeners() {
		registry.configure("diameter", "unsupported", this);
	}
	

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
    	// The cast requires the current entry to be a DiameterLogSettings; any other entry type
    	// throws ClassCastException.
    	DiameterLogSettings params = (DiameterLogSettings) registry.getCurrentEntry();
		// A value outside 0 to 2 changes nothing. Flags are only ever set to true here, so this
		// command never turns a log off.
		switch (args.getInt(DEFAULT_FLAG)) {
		case MODE_LOG:
			params.setApplicationIdLog(true);
			break;
		
		case MODE_ACTION:
			params.setCommandCodeLog(true);
			break;
		
		case MODE_STANDARD:
				params.setAvpLog(true);
			break;
		
		default:
			break;
		}
		return null;
    }

    public void defineLogKeywords() {
		resetToEmpty(root);
		// Built backwards: application-id, command-code and avp are chained through the third
		// argument, and each leads on to "action" and then "log".
		addLiteral(logKw, root, root, "log", "");
		addLiteral(actionKw, logKw, -1, "action", "");
		addLiteralRange(avpKw,actionKw,-1, DEFAULT_FLAG, MODE_STANDARD, "avp", "standard keyword");
		addLiteralRange(commandCodeKw, actionKw, avpKw, DEFAULT_FLAG, MODE_ACTION, "command-code", "standard keyword");
		addLiteralRange(applicationIdKw, actionKw, commandCodeKw, DEFAULT_FLAG, MODE_LOG, "application-id", "webtype keyword");
		addLiteral(unsupportedKw, applicationIdKw, -1, "unsupported", "unsupportd paramaters");
	}
}
