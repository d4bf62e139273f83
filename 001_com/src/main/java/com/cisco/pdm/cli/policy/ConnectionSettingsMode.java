/*
 * Parses the "set connection" clause of a class map and writes the timeouts, limits, rate limit,
 * TTL decrement or advanced option it names into the owner's current ServicePolicyRule. The
 * constructor builds the token tree once and then registers this object with the ClassMapHandler
 * under "set". defineCommandTree passes an argument slot and a code for each keyword and value,
 * and execute reads those same slots back. Slot 1 picks the clause: 1 timeout, 3 advanced-options,
 * 5 decrement-ttl and 4 conn-rate-limit, while any other code falls through to the
 * connection-limit branch. Settings left off the line take the defaults from the pdmdata policy
 * classes.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.policy.ConnRateLimit;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeouts;
import com.cisco.pdm.pdmdata.policy.DecrementTtl;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * Handles the "set connection" command of a class map.
 */
public class ConnectionSettingsMode extends StateMachine {

    /**
     * Supplies the class policy that execute changes; it is set once in the constructor and never
     * replaced.
     */
    private ClassMapHandler owner;

    // the order of appearance in this list determines the node ids
    // used by the define command tree method
    static int tokenCounter = 0;
    /**
     * Each id is taken from the shared static counter in declaration order when the class is
     * initialised, so setKeyword is 0 and connectionKeyword is 1; inserting a constant shifts
     * every id after it.
     */
    public static final int setKeyword = tokenCounter++;

    public static final int connectionKeyword = tokenCounter++;

    //	timeout <embryonic> <half_closed> <conn> [{[fin_timeout | reset] reset} | { set }]
    public static final int timeoutKeyword = tokenCounter++;
    public static final int tcpKeyword = tokenCounter++;
    public static final int tcpIdleKeyword = tokenCounter++;
    public static final int tcpTimeoutValue = tokenCounter++;
    public static final int embryonicKeyword = tokenCounter++;
    public static final int embryonicTimeoutValue = tokenCounter++;
    public static final int halfClosedKeyword = tokenCounter++;
    public static final int halfClosedTimeoutValue = tokenCounter++;

    // 	Connection :
    //   {conn-max | embryonic-conn-max | per-client-max | per-client-embryonic-max | random-sequence-number}
    public static final int connMaxKeyword = tokenCounter++;
    public static final int connMaxValue = tokenCounter++;
    public static final int embryonicConnMaxKeyword = tokenCounter++;
    public static final int embryonicConnMaxValue = tokenCounter++;
    public static final int randomSequenceKeyword = tokenCounter++;
    public static final int enableKeyword = tokenCounter++;
    public static final int disableKeyword = tokenCounter++;

    // connection {advanced-options | tcp-state-bypass | service-acceleration | sctp-state-bypass}
    public static final int advancedOptionsKeyword = tokenCounter++;
    public static final int tcpMapNameValue = tokenCounter++;
    public static final int tcpStateBypassKeyword = tokenCounter++;
    public static final int sctpStateBypassKeyword = tokenCounter++;
    public static final int serviceAccelerationKeyword = tokenCounter++;

    public static final int resetKeyword = tokenCounter++;
    public static final int dcdKeyword = tokenCounter++;
    public static final int dcdTimeoutValue = tokenCounter++;
    public static final int dcdRetryValue = tokenCounter++;
    public static final int idleKeyword = tokenCounter++;
    public static final int idleTimeoutValue = tokenCounter++;

    public static final int decrementTtlKeyword = tokenCounter++;
    public static final int perClientMaxKeyword = tokenCounter++;
    public static final int perClientMaxValue = tokenCounter++;
    public static final int perClientEmbryonicMaxKeyword = tokenCounter++;
    public static final int perClientEmbryonicMaxValue = tokenCounter++;
    public static final int connRateLimitKeyword = tokenCounter++;
    public static final int connRateLimitValue = tokenCounter++;
    public static final int flowOffloadKeyword = tokenCounter++;

    /**
     * Declared last, so it is one past every other node id, 36 with the list as it stands.
     */
    public static final int rootNode = tokenCounter++;

    /**
     * Only spareFirst is read in execute, where it serves both as the slot number and as the
     * timeout clause code, 1.
     */
    final int spareFirst = 1;
    final int spareSecond = 1;
    final int spareThree = 1;
    final int spareFourth = 1;
    final int spareFifth = 1;
    final int spareSixth = 1;
    final int spareSeventh = 2;
    final int spareEighth = 2;
    final int spareNinth = 2;
    final int spareTenth = 1;
    final int spareEleventh = 2;
    final int spareTwelfth = 1;
    final int spareThirteenth = 3;
    final int spareFourteenth = 4;
    final int spareFifteenth = 2;
    final int spareSixteenth = 2;
    final int spareSeventeenth = 5;
    final int spareEighteenth = 4;
    final int spareNineteenth = 6;
    final int spareTwentieth = 7;
    final int spareTwentyFirst = 8;

    /**
     * The tree must exist before registration, so that the owner never forwards a line to a
     * handler with an empty tree.
     */
    public ConnectionSettingsMode(ClassMapHandler owner) {

	this.owner = owner;

	this.defineCommandTree();
	this.registerKeywords();
    }

    // this interacts with a class that is delegated the common modes from the base config mode
    private void registerKeywords() {

       // Lines from the class map that begin with "set" are dispatched to this handler.
       this.owner.addAttributeHandler("set", this);
    }

    @Override
    public Object execute( CommandArgs args ) {
		// These locals hold the defaults that each branch sends to the rule when the line omits a
		// setting; every branch builds a fresh set per call.
		String connTimeout = ConnectionTimeouts.defaultConnTimeoutLabel;
		String embryonicTimeout = ConnectionTimeouts.defaultEmbryonicTimeout;
		String halfClosedTimeout = ConnectionTimeouts.defaultHalfClosedTimeout;
		// With no dcd clause, the reset send timeout stays at the zero timeout and the retry count
		// stays at 5.
		String resetSendTimeout = ConnectionTimeouts.zeroTimeout;
		String resetTypeValue = "";
		int resetTimeoutValue = 5;
		int connMax = ConnectionLimits.DEFAULT_MAX_TCP_CONN;
		int embryonicConnMax = ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN;
		int perClientMax = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN;
		int perClientEmbryonicMax = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN;
		int rate = ConnRateLimit.defaultRate;
		int randomMode = ConnectionLimits.DEFAULT_RANDOMIZE_SEQ;
		int decrementTtl = DecrementTtl.DEFAULT_MODE;
		boolean state = ConnectionTimeouts.defaultSendResetTcpEndpoints;
		// Fetched once per call, so every branch writes into the rule that the owner holds at that
		// moment.
		ServicePolicyRule classMap = owner.getClassPolicy();
		// Slot 1 equal to 1 means the line began with "timeout" and not with conn-max or another
		// clause.
		if(args.getInt(spareFirst) == spareFirst) {
			// The idle keyword puts code 1 in slot 6, and its value is stored as string 9. This
			// form sets only the idle timeout and leaves the other timeouts untouched.
			if(args.getInt(6) == 1) {
				classMap.setConnectionIdleTimeout(args.getString(9));
			} else {
				// Each timeout keyword sets a flag slot to 1 and stores its value in a string
				// slot: embryonic 2 to string 1, half-closed 3 to string 2, tcp or its idle form 4
				// to string 3.
				if(args.getInt(2) == 1 ) {
					embryonicTimeout = args.getString(1);
				}
				if(args.getInt(3) == 1) {
					halfClosedTimeout = args.getString(2);
				}
				if(args.getInt(4) == 1) {
					connTimeout = args.getString(3);
				}
				// The reset keyword sets slot 5, which turns on sending resets to the TCP
				// endpoints for this rule.
				if(args.getInt(5) == 1) {
					state = true;
				}
				// dcd sets slot 7. Its timeout is string 4, and its retry count, limited to 1
				// through 255, is int slot 8.
				if(args.getInt(7) == 1) {
					resetSendTimeout = args.getString(4);
					resetTimeoutValue = args.getInt(8);
				}
				// All six timeout values go in one call, so the omitted ones are written back with
				// their defaults and do not keep earlier values.
				classMap.setConnectionTimeouts(embryonicTimeout,halfClosedTimeout,connTimeout,
						state ,resetSendTimeout,resetTimeoutValue);
			}
		} else if(args.getInt(1) == 3) {

			// The advanced-options keywords share slot 1 with code 3 and use separate slots for
			// their own codes: tcp-state-bypass 2=4, service-acceleration 3=6, flow-offload 4=7,
			// sctp-state-bypass 4=8.
			if(args.getInt(2) == 4) {
				classMap.addTcpStateBypass(true);
			} else if (args.getInt(3) == 6) {
				classMap.addServiceAcceleration(true);
			} else if(args.getInt(4) == 7) {
				classMap.addFlowOffload(true);
			} else if (args.getInt(4) == 8){
				classMap.addSctpStateBypass(true);
			}else if(args.getString(1) !=null || !args.getString(1).equals(resetTypeValue)){
				classMap.addTcpMap(args.getString(1));
			}
		} else if(args.getInt(1) == 5) {
			classMap.setDecrementTtl(DecrementTtl.ENABLED);
		} else if(args.getInt(1) == 4){
			classMap.setConnRateLimit(args.getInt(2));
		} else{
			// Each limit has a keyword flag with code 2 and a value in the next slot: conn-max
			// 1/2, embryonic-conn-max 3/4, per-client-max 5/6, per-client-embryonic-max 7/8.
			if(args.getInt(1) == 2) {
				connMax = args.getInt(2);
			}
			if(args.getInt(3) == 2) {
				embryonicConnMax = args.getInt(4);
			}
			if(args.getInt(5) == 2) {
				perClientMax = args.getInt(6);
			}
			if(args.getInt(7) == 2) {
				perClientEmbryonicMax = args.getInt(8);
			}
			// random-sequence-number flags slot 9 with 2 and then uses slot 10 for the choice, 1
			// for enable and 2 for disable. If neither appears, the default mode is kept.
			if(args.getInt(9) == 2) {
				if(args.getInt(10) == 1) {
					randomMode = ConnectionLimits.RANDOMIZE_ENABLE;
				}
				if(args.getInt(10) == 2) {
					randomMode = ConnectionLimits.RANDOMIZE_DISABLE;
				}
			}
			// As with the timeouts, all five limits are written together, so a line that gives
			// only conn-max resets the other four to their defaults.
			classMap.setConnectionLimits(connMax, embryonicConnMax, perClientMax, perClientEmbryonicMax, randomMode);
		}
		return null;
    }

    /**
     * Nodes are added from the last token back to "set". Each call refers only to node ids that
     * earlier calls already created, so this order must be kept when the tree is changed.
     */
    private void defineCommandTree() {
    	// reset the tree to the root node
    	this.resetToEmpty(ConnectionSettingsMode.rootNode);

    	// The enable and disable choices for random-sequence-number share slot 10 and differ only
    	// in the code they store.
    	this.addLiteralRange(ConnectionSettingsMode.disableKeyword, ConnectionSettingsMode.rootNode,
    			-1, 10, 2, "disable", "random-seq disable");
    	this.addLiteralRange(ConnectionSettingsMode.enableKeyword,
    			ConnectionSettingsMode.rootNode, ConnectionSettingsMode.disableKeyword,
    			10, 1, "enable", "random-seq enable");
    	// random-sequence-number is the last optional limit, so the per-client-embryonic value
    	// below leads into it.
    	this.addLiteralRange(ConnectionSettingsMode.randomSequenceKeyword,
    			ConnectionSettingsMode.enableKeyword, ConnectionSettingsMode.rootNode,
    			9, 2, "random-sequence-number", "random-sequence-number");

    	// Limit values may be any non-negative int, so 0 is accepted here.
    	this.addRange(ConnectionSettingsMode.perClientEmbryonicMaxValue,
    			ConnectionSettingsMode.randomSequenceKeyword, -1,
    			8, 0, Integer.MAX_VALUE,
    			"per-client-embryonic conn max value");
    	this.addLiteralRange(ConnectionSettingsMode.perClientEmbryonicMaxKeyword,
    			ConnectionSettingsMode.perClientEmbryonicMaxValue, ConnectionSettingsMode.randomSequenceKeyword,
    			7, 2, "per-client-embryonic-max", "set connection per-client-embryonic-max");

    	this.addRange(ConnectionSettingsMode.perClientMaxValue,
    			ConnectionSettingsMode.perClientEmbryonicMaxKeyword, -1,
    			6, 0, Integer.MAX_VALUE,
    			"per-client conn max value");
    	this.addLiteralRange(ConnectionSettingsMode.perClientMaxKeyword,
    			ConnectionSettingsMode.perClientMaxValue, ConnectionSettingsMode.perClientEmbryonicMaxKeyword,
    			5, 2, "per-client-max", "set connection per-client-max");

    	this.addRange(ConnectionSettingsMode.embryonicConnMaxValue,
    			ConnectionSettingsMode.perClientMaxKeyword, -1,
    			4, 0, Integer.MAX_VALUE,
    			"embryonic conn max value");
    	this.addLiteralRange(ConnectionSettingsMode.embryonicConnMaxKeyword,
    			ConnectionSettingsMode.embryonicConnMaxValue, ConnectionSettingsMode.perClientMaxKeyword,
    			3, 2, "embryonic-conn-max", "set connection conn_max");

		// Like the other limits, the rate-limit value leads on into random-sequence-number.
		this.addRange(ConnectionSettingsMode.connRateLimitValue,
				ConnectionSettingsMode.randomSequenceKeyword, -1,
				2, 0, Integer.MAX_VALUE,
				"conn-rate-limit value");
		// This keyword stores code 4 in slot 1, the same slot as conn-max, so the two clauses
		// reach different branches of execute.
		this.addLiteralRange(ConnectionSettingsMode.connRateLimitKeyword, 
				ConnectionSettingsMode.connRateLimitValue, ConnectionSettingsMode.embryonicConnMaxKeyword,
				1, 4,
				"conn-rate-limit", "conn-rate-limit");

    	this.addRange(ConnectionSettingsMode.connMaxValue,
    			ConnectionSettingsMode.connRateLimitKeyword, -1,
    			2, 0, Integer.MAX_VALUE,
    			"conn max value");
    	this.addLiteralRange(ConnectionSettingsMode.connMaxKeyword,
    			ConnectionSettingsMode.connMaxValue, ConnectionSettingsMode.connRateLimitKeyword,
    			1, 2, "conn-max", "set connection conn_max");

		// idle + dcd + retry + time value
		this.addNot(ConnectionSettingsMode.idleTimeoutValue, ConnectionSettingsMode.rootNode, -1, 
				9, "idle timeout value");
		// idle stores 1 in slot 6, and its value goes to string 9.
		this.addLiteralRange(ConnectionSettingsMode.idleKeyword,
				ConnectionSettingsMode.idleTimeoutValue, ConnectionSettingsMode.rootNode,
				6, 1, "idle",
				"idle");
		// The retry count is range-checked to 1 through 255 and kept in int slot 8.
		this.addRange(ConnectionSettingsMode.dcdRetryValue, ConnectionSettingsMode.rootNode, 
				-1, 8, 1, 
				255, "dcd retry value");
		this.addNot(ConnectionSettingsMode.dcdTimeoutValue,
				ConnectionSettingsMode.dcdRetryValue, -1, 4,
				"dcd timeout value");
		// dcd sets slot 7, and its timeout value in string 4 must be followed by the retry count.
		this.addLiteralRange(ConnectionSettingsMode.dcdKeyword,
				ConnectionSettingsMode.dcdTimeoutValue, ConnectionSettingsMode.idleKeyword,
				7, 1, "dcd",
				"dcd");

		// reset
		this.addLiteralRange(resetKeyword, ConnectionSettingsMode.dcdKeyword,
				ConnectionSettingsMode.dcdKeyword, 5 ,
				1, "reset", "reset");

		// tcp {state half_closed <timeout>  embryonic <timeout>} | idle <timeout>}
		this.addNot(ConnectionSettingsMode.tcpTimeoutValue,
				ConnectionSettingsMode.resetKeyword, -1, 3,
				"tcp timeout value");
		// The tcp keyword and its idle form set the same slot 4 to 1, and both store the timeout
		// in string 3.
		this.addLiteralRange(ConnectionSettingsMode.tcpIdleKeyword, 
				ConnectionSettingsMode.tcpTimeoutValue, ConnectionSettingsMode.resetKeyword,
				4, 1,
				"idle", "Configure idle time after which a connection state will be closed");
		this.addLiteralRange(ConnectionSettingsMode.tcpKeyword,
				ConnectionSettingsMode.tcpTimeoutValue, ConnectionSettingsMode.tcpIdleKeyword,
				4, 1, "tcp",
				"tcp");

		//timeout <embryonic> <half_closed> <conn> [{[fin_timeout | reset] reset} | { set }]
    	this.addNot(ConnectionSettingsMode.halfClosedTimeoutValue,
    			ConnectionSettingsMode.tcpKeyword, -1, 2, "half-closed timeout value");
    	this.addLiteralRange(ConnectionSettingsMode.halfClosedKeyword, 
    			ConnectionSettingsMode.halfClosedTimeoutValue, ConnectionSettingsMode.tcpKeyword,
    			3, 1, "half-closed", " half-closed");
    	this.addNot(ConnectionSettingsMode.embryonicTimeoutValue,
    			ConnectionSettingsMode.halfClosedKeyword, -1, 1, "embryonic timeout value");
    	this.addLiteralRange(ConnectionSettingsMode.embryonicKeyword, 
    			ConnectionSettingsMode.embryonicTimeoutValue, ConnectionSettingsMode.halfClosedKeyword,
    			2, 1, "embryonic", " set connection timeout embryonic");
    	// "timeout" stores code 1 in slot 1, which is what sends a line into the timeout branch of
    	// execute.
    	this.addLiteralRange(ConnectionSettingsMode.timeoutKeyword,
    			ConnectionSettingsMode.embryonicKeyword, ConnectionSettingsMode.connMaxKeyword,
    			1, 1, "timeout", " set connection timeout");

    	//	decrement-ttl
    	this.addLiteralRange(ConnectionSettingsMode.decrementTtlKeyword, 
    			ConnectionSettingsMode.rootNode, ConnectionSettingsMode.timeoutKeyword,
    			1, 5, "decrement-ttl", "set connection decrement-ttl");

    	// advanced-options <tcp-map name> | tcp-state-bypass | service-acceleration | sctp-state-bypass | flow-offload
    	this.addNot(ConnectionSettingsMode.tcpMapNameValue,
    			ConnectionSettingsMode.rootNode, -1, 1, "tcp map name");
    	// The four option keywords below each store their own code, while advanced-options itself
    	// stores code 3 in slot 1.
    	this.addLiteralRange(ConnectionSettingsMode.flowOffloadKeyword, 
    			ConnectionSettingsMode.rootNode, ConnectionSettingsMode.tcpMapNameValue, 4, 7, "flow-offload", "flow-offload");
    	this.addLiteralRange(ConnectionSettingsMode.sctpStateBypassKeyword, 
    			ConnectionSettingsMode.rootNode, ConnectionSettingsMode.flowOffloadKeyword,
    			4, 8, "sctp-state-bypass", "sctp-state-bypass");
    	this.addLiteralRange(ConnectionSettingsMode.serviceAccelerationKeyword, 
    			ConnectionSettingsMode.rootNode, ConnectionSettingsMode.sctpStateBypassKeyword,
    			3, 6, "service-acceleration", "service-acceleration");
    	this.addLiteralRange(ConnectionSettingsMode.tcpStateBypassKeyword, 
    			ConnectionSettingsMode.rootNode, ConnectionSettingsMode.serviceAccelerationKeyword, 
    			2, 4, "tcp-state-bypass", "tcp-state-bypass");
    	// advanced-options leads into the option keywords, and tcp-map name value is reached when
    	// none of them follows.
    	this.addLiteralRange(ConnectionSettingsMode.advancedOptionsKeyword,
    			ConnectionSettingsMode.tcpStateBypassKeyword, ConnectionSettingsMode.decrementTtlKeyword,
    			1, 3, "advanced-options", "advanced-options");
    	this.addLiteral( ConnectionSettingsMode.connectionKeyword,
    			ConnectionSettingsMode.advancedOptionsKeyword, -1,
    			"connection", "set connection");
    	// "set" is added last because it refers to the connection node, which in turn reaches
    	// every clause above.
    	this.addLiteral( ConnectionSettingsMode.setKeyword,
    			ConnectionSettingsMode.connectionKeyword, -1,
    			"set", "set connection");
	}

}
