package com.cisco.pdm.h323.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.cli.policy.RtpConformanceCommand;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.k.c.h323.AliasList;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;

/**
 * H.323 policy-map handling class.
 * <p>
 * This class handles all of the policy-map H.323 specific
 * commands.
 */

public class H323PolicyConfig extends StateMachine {
	
	/**
	 * Command manager for H.323.
	 */
	private ParametersCommand config;
	
	/**
	 * Root command manager for this class.
	 */
	private CommandStack registry;
	
	/**
	 * Command node for the hsi-group sub-commands.
	 */
	private CommandNode service;
	
	/**
	 * constructor
	 * @param config   command manager for H.323
	 */
	public H323PolicyConfig(ParametersCommand config) {
		this.config = config;
		this.registry = config.getContext();
		// The service node must exist before HsiCommand and EndpointCommand are built, because
		// their constructors register into it through registerHandler.
		this.service = new CommandNode(config.getHandler("h323"));
		defineCommands();
		registerHandlers();
		new HsiCommand(this);
		new EndpointCommand(this);
	}
	
	/**
	 * Register all the H.323 command handlers with the
	 * ConfigCommand manager.
	 */
	private void registerHandlers() {
		// Every keyword except rtp-conformance routes back to handleCommand here. rtp-conformance
		// gets its own RtpConformanceCommand handler.
		config.configure("h323", "h245-tunnel-block", this);
		config.configure("h323", "call-party-numbers", this);
		config.configure("h323", "state-checking", this);
		config.configure("h323", "ras-rcf-pinholes", this);
		config.configure("h323", "call-duration-limit", this);
		config.configure("h323", "rtp-conformance", new RtpConformanceCommand(config));
		config.configure("h323", "hsi-group", this);
		
	}
	
	/**
	 * Registers the given command string with the given
	 * command, while adding them to this class's command manager.
	 * @param cmd   command string
	 * @param com   command to perform
	 */
	public void registerHandler(String cmd, CommandCallback com) {
		service.register(cmd, com);
	}
		
	/**
	 * Returns the group most recently chosen by an hsi-group command. The hsi and endpoint
	 * handlers write into this group.
	 */
	public HsiGroup getEndpoint() {
		return (HsiGroup)service.getValue();
	}
	
	/**
	 * Parses the commandline to the current inspection
	 * and sets different options for the inspection.
	 * @param config   parsed command string
	 * @return null if successful, error otherwise
	 */
	@Override
	public Object execute(CommandArgs config) {
		H323Profile h323Profile = (H323Profile)this.config.getCurrentEntry();
		AliasList al = h323Profile.getAliasList();
		// Type is the value the matched top-level keyword stored at typeArgIndex, 1 through 6 as
		// defined below.
		int type = config.getInt(typeArgIndex);
		switch (type) {
			case typeValueOne: // h245-tunnel-block
				// drop-connection stores 1 and log stores 2 at actionArgIndex. Any other value
				// returns an error string instead of null.
				if (config.getInt(actionArgIndex) == actionValueOne) {
					h323Profile.blockH245Tunnel(); // drop-connection
				}
				else if (config.getInt(actionArgIndex) == actionValueTwo) {
					h323Profile.unblockH245Tunnel(); // log
				}
				else {
					return("Type " + type + " has no action.");
				} // end if
				break;

			case typeValueTwo: // call-party-numbers
				h323Profile.setCallPartyNumbers(true);
				break;

			case typeValueThree: // state-checking
				// Position 1 holds the word after state-checking. Anything other than ras,
				// ignoring case, enables H.225 checking.
				if (config.getString(1).equalsIgnoreCase("ras"))
					h323Profile.setStateCheckingRas(true);
				else
					h323Profile.setStateCheckingH225(true);
				break;

			case typeValueFour: // ras-rcf-pinholes
				// Passes true only when the enable keyword stored 1 at enableArgIndex, otherwise
				// false.
				h323Profile.setRasRcfPinholes(
					config.getInt(enableArgIndex) == enableValue); // enable or not
				break;

			case typeValueFive: // call-duration-limit
				int h = config.getInt(durationArg1Index);
				int m = config.getInt(durationArg2Index);
				int s = config.getInt(durationArg3Index);
				TimeoutDuration timeout;
				// An all-zero limit uses the shared ZERO constant. For example, 1 30 0 builds new
				// TimeoutDuration(1, 30, 0). The profile keeps only its string form.
				if (h == 0 && m == 0 && s == 0)
					timeout = TimeoutDuration.ZERO;
				else
					timeout = new TimeoutDuration(h, m, s);
				h323Profile.setCallDurationLimit(timeout.toString());
				break;

			case typeValueSix: // hsi-group
				String group = config.getString(2);
				HsiGroup hsiGroup = new HsiGroup(group);
				al.add(hsiGroup);
				// The new group must become the node value before the node is restored, so that
				// the hsi and endpoint commands that follow apply to this group.
				service.setValue(hsiGroup);
				registry.restore(service);
				break;

			// Unknown types are ignored and still reported as success.
			default:
				break;

		} // end switch
		return null;
	}

	/**
	 * Sets up all defined keywords and their role in current command set.
	 */
	public void defineCommands() {
		// Nodes are added leaf first. The third argument links each top-level keyword to the next
		// alternative, from h245-tunnel-block through hsi-group, ending at -1.
		resetToEmpty(rootNodeId);

		// hsi-group
		addNot(hsiGroupId, rootNodeId, -1, 2, "keyword hsi-group");
		addLiteralRange(hsiGroupKeywordId, hsiGroupId, -1,
			typeArgIndex, typeValueSix, "hsi-group", "keyword hsi-group");
		
		// call-duration-limit
		addToken(durationValueId, rootNodeId, rootNodeId, durationArg1Index,
			"duration limit value");
		addLiteralRange(callDurationLimitId, durationValueId, hsiGroupKeywordId,
			typeArgIndex, typeValueFive, "call-duration-limit", "keyword call-duration-limit");

		// ras-rcf-pinholes enable
		addLiteralRange(enableId, rootNodeId, rootNodeId,
			enableArgIndex, enableValue, "enable", "keyword enable");
		addLiteralRange(rasRcfPinholesId, enableId, callDurationLimitId,
			typeArgIndex, typeValueFour, "ras-rcf-pinholes", "keyword ras-rcf-pinholes");
		
		// state-checking
		addNot(rootKeywordId, rootNodeId, rootNodeId, 1, "keyword ");
		addLiteralRange(stateCheckingId, rootKeywordId, rasRcfPinholesId,
			typeArgIndex, typeValueThree, "state-checking", "keyword state-checking");
		
		// call-party-number
		addLiteralRange(callPartyNumbersId, rootNodeId, stateCheckingId,
			typeArgIndex, typeValueTwo, "call-party-numbers", "keyword call-party-number");
		
		// action
		addLiteralRange(logId, rootNodeId, rootNodeId,
			actionArgIndex, actionValueTwo, "log", "keyword log");
		addLiteralRange(dropConnectionId, rootNodeId, logId,	
			actionArgIndex, actionValueOne, "drop-connection", "keyword dropconnection");
		addLiteral(actionId, dropConnectionId, -1,
			"action", "keyword action");
		// h245-tunnel-block ... action
		addLiteralRange(h245TunnelBlockId, actionId, callPartyNumbersId,
			typeArgIndex, typeValueOne, "h245-tunnel-block", "keyword h245-tunnel");
	}

	//
	// Type arg value definitions.
	//
	// typeArgIndex
	private static final int typeValueOne = 1;
	private static final int typeValueTwo = 2;
	private static final int typeValueThree = 3;
	private static final int typeValueFour = 4;
	private static final int typeValueFive = 5;
	private static final int typeValueSix = 6;
	// end typeArgIndex
	// actionArgIndex
	private static final int actionValueOne = 1;
	private static final int actionValueTwo = 2;
	// enableArgIndex
	private static final int enableValue = 1;

	//
	// Keywords
	//
	private static int nextIdCounter = 0;
	// construct keyword id's first, to allow resolve of forward references
	private static final int h245TunnelBlockId = (nextIdCounter++); // h245-tunnel-block 
	private static final int actionId = (nextIdCounter++); //action
	private static final int dropConnectionId = (nextIdCounter++); //drop-connection
	private static final int logId = (nextIdCounter++); //log
	private static final int callPartyNumbersId = (nextIdCounter++); // call-party-numbers
	private static final int stateCheckingId = (nextIdCounter++); //state-checking
	private static final int rootKeywordId = (nextIdCounter++); // state-checking argument
	private static final int rasRcfPinholesId = (nextIdCounter++); // ras-rcf-pinholes
	private static final int enableId = (nextIdCounter++); // enable for ras-rcf-pinholes
	private static final int callDurationLimitId = (nextIdCounter++); // call-duration-limit
	private static final int durationValueId = (nextIdCounter++); // call-duration-limit value
	private static final int hsiGroupKeywordId = (nextIdCounter++); // hsi-group keyword
	private static final int hsiGroupId = (nextIdCounter++); // group name-argument
	/**
	 * Static fields initialize in textual order, so the ids run 0 through 12 and the root takes
	 * 13, one past the last keyword. The counter must stay declared above them.
	 */
	private static final int rootNodeId = nextIdCounter; // root node
    
	//
	// Argument index definitions
	//
	private static int nextValueCounter = 1; // positional arguments start at 1
	/**
	 * Indices start at 1: type is 1, action 2, enable 3, and the three duration parts 4 to 6.
	 */
	private static final int typeArgIndex = (nextValueCounter++); // arg
	private static final int actionArgIndex = (nextValueCounter++);
	private static final int enableArgIndex = (nextValueCounter++); // enable flag
	private static final int durationArg1Index = (nextValueCounter++);
	private static final int durationArg2Index = (nextValueCounter++);
	private static final int durationArg3Index = (nextValueCounter++);
}
