/*
 * Handles the interface-mode 'ospf' command. The constructor builds a keyword tree and registers
 * with the InterfaceCommand. execute applies the options recorded in the slots to the OSPF entry
 * obtained for the current interface's name. Each keyword node writes a marker into its own int
 * slot, and its value node writes the next slot. Timers go to the InterfaceSettings from
 * getOptions; authentication, cost, priority and filter flags go to the RoutingInterface itself.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ospf.InterfaceSettings;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

/**
 * Command handler for the 'ospf' command in interface mode.
 */

public class OspfCommand extends CommandTree {
	private InterfaceCommand modeContext;


	final int NON_BROADCAST_ARITY = 1;
	final int POINT_TO_POINT_ARITY = 1;
	final int NETWORK_ARITY = 1;
	final int PRIORITY_ARITY = 1;
	final int COST_ARITY = 1;
	final int MTU_IGNORE_ARITY = 1;
	final int DATABASE_FILTER_ARITY = 1;
	final int NULL_ARITY = 1;
	final int MESSAGE_DIGEST_ARITY = 2;
	final int AUTHENTICATION_ARITY = 3;
	final int MD5_ARITY = 1;
	final int MESSAGE_DIGEST_KEY_ARITY = 1;
	final int DEAD_INTERVAL_ARITY = 1;
	final int HELLO_INTERVAL_ARITY = 1;
	final int TRANSMIT_DELAY_ARITY = 2;
	final int RETRANSMIT_ARITY = 4;
	final int OUT_ARITY = 5;

	/**
	 * Static fields initialize in textual order, numbering the nodes 0 through 28 and leaving
	 * ROOT_TOKEN at 29.
	 */
	static int TOKEN_COUNTER = 0;

	public static final int OSPF_KEYWORD = (TOKEN_COUNTER++);
	public static final int RETRANSMIT_INTERVAL_KEYWORD = (TOKEN_COUNTER++);
	public static final int RETRANSMIT_INTERVAL_VALUE = (TOKEN_COUNTER++);
	public static final int TRANSMIT_DELAY_KEYWORD = (TOKEN_COUNTER++);
	public static final int TRANSMIT_DELAY_VALUE = (TOKEN_COUNTER++);
	public static final int HELLO_INTERVAL_KEYWORD = (TOKEN_COUNTER++);
	public static final int HELLO_INTERVAL_VALUE = (TOKEN_COUNTER++);
	public static final int DEAD_INTERVAL_KEYWORD = (TOKEN_COUNTER++);
	public static final int DEAD_INTERVAL_VALUE = (TOKEN_COUNTER++);
	public static final int AUTHENTICATION_KEY_KEYWORD = (TOKEN_COUNTER++);
	public static final int AUTHENTICATION_KEY_VALUE = (TOKEN_COUNTER++);
	public static final int MESSAGE_DIGEST_KEY_KEYWORD = (TOKEN_COUNTER++);
	public static final int MESSAGE_DIGEST_KEY_ID = (TOKEN_COUNTER++);
	public static final int MD5_KEY = (TOKEN_COUNTER++);
	public static final int RESERVED_TOKEN = (TOKEN_COUNTER++);
	public static final int AUTHENTICATION_KEYWORD = (TOKEN_COUNTER++);
	public static final int MESSAGE_DIGEST_KEYWORD = (TOKEN_COUNTER++);
	public static final int NULL_KEYWORD = (TOKEN_COUNTER++);
	public static final int DATABASE_FILTER_KEYWORD = (TOKEN_COUNTER++);
	public static final int ALL_KEYWORD = (TOKEN_COUNTER++);
	public static final int OUT_KEYWORD = (TOKEN_COUNTER++);
	public static final int MTU_IGNORE_KEYWORD = (TOKEN_COUNTER++);
	public static final int COST_KEYWORD = (TOKEN_COUNTER++);
	public static final int COST_VALUE = (TOKEN_COUNTER++);
	public static final int PRIORITY_KEYWORD = (TOKEN_COUNTER++);
	public static final int PRIORITY_VALUE  = (TOKEN_COUNTER++);
	public static final int NETWORK_KEYWORD = (TOKEN_COUNTER++);
	public static final int POINT_TO_POINT_KEYWORD = (TOKEN_COUNTER++);
	public static final int NON_BROADCAST_KEYWORD = (TOKEN_COUNTER++);
	public static final int ROOT_TOKEN = (TOKEN_COUNTER);


	 public OspfCommand(InterfaceCommand mc)
	 {
		 modeContext = mc;

		defineCommands();
		registerCommand();
	}


	private void registerCommand() {
	modeContext.addChild("ospf", this );
	}
	/**
	 * Slots 1 to 9 are read through constants whose values equal the slots defineCommands gives
	 * those keywords. From the message-digest-key test on, execute uses literal slots 10 to 19.
	 * These match the slot arguments in defineCommands, not the constant values, so both places
	 * must be edited together.
	 */
	public Object execute(TokenReader args) {
		   Interface inf = modeContext.getInterfaceConfig();
		   // A null name string leaves nothing to key the OSPF entry by, so the command stops with
		   // this message.
		   if (inf.toString()==null)
			   return "Interface is not known in submode.";
		   RoutingInterface ospfConfig = args.getConfig().getReferences().getOspfProcesses().findOrCreateProcess(inf.toString());
		   // A timer is written to these settings only when its keyword slot holds 1.
		   InterfaceSettings ct = ospfConfig.getOptions();

// Set the retransmit interval, or handle 'network non-broadcast'
		if (args.getInt(RETRANSMIT_INTERVAL_KEYWORD) == 1)
			ct.setRetransmitInterval(args.getInt(RETRANSMIT_INTERVAL_VALUE));
		else if (args.getInt(RETRANSMIT_INTERVAL_KEYWORD) == 2)
			{
				// The network keyword writes 2 into slot 1 and non-broadcast writes 5 into slot 3,
				// so this pair identifies 'network non-broadcast'.
				if (args.getInt(3) == 5) {
					ospfConfig.setBroadcastNetwork(false);
					ospfConfig.setPassive(true);
				}
			}
// Set the Transmit Delay
		if (args.getInt(TRANSMIT_DELAY_KEYWORD) == 1)
			ct.setTransmitDelay(args.getInt(TRANSMIT_DELAY_VALUE));

// Set the Hello Interval
		if (args.getInt(HELLO_INTERVAL_KEYWORD) == 1)
			ct.setHelloInterval(args.getInt(HELLO_INTERVAL_VALUE));

// Set the Dead Interval
		if (args.getInt(DEAD_INTERVAL_KEYWORD) == 1)
			ct.setDeadInterval(args.getInt(DEAD_INTERVAL_VALUE));

// Set the Authentication Key
		if (args.getInt(AUTHENTICATION_KEY_KEYWORD) == 1)
			ospfConfig.setAuthKey(args.getString(1));

// Set the Message Digest Key

		if (args.getInt(10) == 1)
			ospfConfig.getMessageDigestKeys().createKey(args.getInt(11),args.getString(2));

// Set the Authentication Type
		if (args.getInt(13) == 1
				||args.getInt(13) == 2
				|| args.getInt(13) == 3)
			ospfConfig.setAuthType(args.getInt(13));

// Should we filter out the database ?
		if (args.getInt(14) == 1)
			ospfConfig.setDatabaseFilterOut(true);

// Does OSPF need to ignore MTU checks?
		if (args.getInt(15) == 1)
			ospfConfig.setMtuIgnore(true);

// Set the cost
		if (args.getInt(16) == 1)
			ospfConfig.setCost(args.getInt(17));

// Set the priority
		if (args.getInt(18) == 1)
			ospfConfig.setPriority(args.getInt(19));
	// Options whose marker slot lacks the expected value leave the existing setting unchanged. The
	// authentication type is written only for 1, 2 or 3.
	return null;
	}


	private void defineCommands() {

		// Nodes are added from the tail back to the ospf keyword. The third argument chains
		// alternatives, linking the option keywords from retransmit-interval through network.
		int i = ROOT_TOKEN;
		initRootNode(i);

// ospf commands:

		addRangeHelpNode(NON_BROADCAST_KEYWORD,ROOT_TOKEN,-1,3,5,"non-broadcast","non-broadcast keyword");
		// network, point-to-point and non-broadcast form a sequence writing 2, 4 and 5 into slots
		// 1, 2 and 3. Slot 1 is shared with retransmit-interval, whose marker is 1, so execute
		// tells the two apart by that value.
		addRangeHelpNode(POINT_TO_POINT_KEYWORD,NON_BROADCAST_KEYWORD,-1,2,4,"point-to-point","point-to-point keyword");
		addRangeHelpNode(NETWORK_KEYWORD,POINT_TO_POINT_KEYWORD,-1,1,2, "network","network keyword");
		// Value nodes accept integers from 0 up to Integer.MAX_VALUE. Priority lands in slot 19
		// and cost in slot 17, under markers in slots 18 and 16.
		addRangeNode(PRIORITY_VALUE,ROOT_TOKEN,-1,19,0,Integer.MAX_VALUE,"ospf priority number");
		addRangeHelpNode(PRIORITY_KEYWORD,PRIORITY_VALUE,NETWORK_KEYWORD,18,1, "priority","priority keyword");
	    addRangeNode(COST_VALUE,ROOT_TOKEN,-1,17,0,Integer.MAX_VALUE,"ospf interface cost");
		addRangeHelpNode(COST_KEYWORD,COST_VALUE,PRIORITY_KEYWORD,16,1, "cost","cost keyword");
		addRangeHelpNode(MTU_IGNORE_KEYWORD,ROOT_TOKEN,COST_KEYWORD,15,1, "mtu-ignore","mtu-ignore keyword");
		// The out keyword closes the 'database-filter all out' sequence, and database-filter marks
		// slot 14 with 1.
		addHelpNode(OUT_KEYWORD,ROOT_TOKEN,ROOT_TOKEN,"out","out keyword");
		addHelpNode(ALL_KEYWORD,OUT_KEYWORD,-1,"all","all keyword");
		addRangeHelpNode(DATABASE_FILTER_KEYWORD,ALL_KEYWORD,MTU_IGNORE_KEYWORD,14,1,"database-filter","database-filter keyword");
		// authentication, message-digest and null all write slot 13, with 1, 2 and 3. For example,
		// 'authentication message-digest' writes 1 and then 2, leaving 2 for setAuthType.
		addRangeHelpNode(NULL_KEYWORD,ROOT_TOKEN,ROOT_TOKEN,13,3,"null","null keyword");
		addRangeHelpNode(MESSAGE_DIGEST_KEYWORD,ROOT_TOKEN,NULL_KEYWORD,13,2,"message-digest","message-digest keyword");
		addRangeHelpNode(AUTHENTICATION_KEYWORD,MESSAGE_DIGEST_KEYWORD,DATABASE_FILTER_KEYWORD,13,1,"authentication","authentication keyword");
		// The md5 key text is read from string slot 2, and the key id from slot 11 under a 1 in
		// slot 10. execute passes both to createKey.
		addStringRangeNode(MD5_KEY,ROOT_TOKEN,-1,"md5",2,16,"md5 key");
		addRangeNode(MESSAGE_DIGEST_KEY_ID,MD5_KEY,-1,11,0,Integer.MAX_VALUE,"message digest key id");
		addRangeHelpNode(MESSAGE_DIGEST_KEY_KEYWORD,MESSAGE_DIGEST_KEY_ID,AUTHENTICATION_KEYWORD,10,1,"message-digest-key","message-digest-key keyword");
		// The authentication key text is read from string slot 1, and this skip node marks slot 9
		// with 1.
		addSkipNode(AUTHENTICATION_KEY_VALUE,ROOT_TOKEN,9,1);
		addStringRangeNode(AUTHENTICATION_KEY_KEYWORD,AUTHENTICATION_KEY_VALUE,MESSAGE_DIGEST_KEY_KEYWORD,"authentication-key",1,8,"authentication_key keyword");
		// dead-interval and hello-interval mark slots 7 and 5 and store their seconds in slots 8
		// and 6.
		addRangeNode(DEAD_INTERVAL_VALUE,ROOT_TOKEN,-1,8,0,Integer.MAX_VALUE,"dead interval in seconds");
		addRangeHelpNode(DEAD_INTERVAL_KEYWORD,DEAD_INTERVAL_VALUE,AUTHENTICATION_KEY_KEYWORD,7,1,"dead-interval","dead-interval keyword");
		addRangeNode(HELLO_INTERVAL_VALUE,ROOT_TOKEN,-1,6,0,Integer.MAX_VALUE,"hello interval in seconds");
		addRangeHelpNode(HELLO_INTERVAL_KEYWORD,HELLO_INTERVAL_VALUE,DEAD_INTERVAL_KEYWORD,5,1,"hello-interval","hello interval keyword");
	    // transmit-delay and retransmit-interval mark slots 3 and 1 and store their values in
	    // slots 4 and 2.
	    addRangeNode(TRANSMIT_DELAY_VALUE,ROOT_TOKEN,-1,4,0,Integer.MAX_VALUE,"transmit delay in seconds");
	    addRangeHelpNode(TRANSMIT_DELAY_KEYWORD,TRANSMIT_DELAY_VALUE,HELLO_INTERVAL_KEYWORD,3,1,"transmit-delay","transmit-delay keyword");
        addRangeNode(RETRANSMIT_INTERVAL_VALUE,ROOT_TOKEN,-1,2,0,Integer.MAX_VALUE,"retransmit interval in seconds");
		addRangeHelpNode(RETRANSMIT_INTERVAL_KEYWORD,RETRANSMIT_INTERVAL_VALUE,TRANSMIT_DELAY_KEYWORD,1,1,"retransmit-interval","retransmit_interval keyword");
		addHelpNode( OSPF_KEYWORD, RETRANSMIT_INTERVAL_KEYWORD,-1 ,"ospf","ospf keyword");

		}

}
