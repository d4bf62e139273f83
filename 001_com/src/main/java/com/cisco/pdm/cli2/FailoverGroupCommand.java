/*
 * Parses the failover group subcommands and applies each one to the group that FailoverCli
 * currently has active. defineCommands wires a word graph in which each leading word stores a
 * subcommand code in slot 1 and later words fill numbered int, string and object slots. execute
 * switches on that code and copies the slots into the FailoverGroup. The interface-policy value
 * uses PercentRangeMatcher, installed through addPercentRange, which accepts 0 to 100 with an
 * optional trailing percent sign.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;

/**
 * Parses the failover group subcommands.
 */
class FailoverGroupCommand extends StateMachine {
	FailoverCli failoverCli;

	/**
	 * States are numbered in declaration order, PRIMARY 0 up to ADDRESS_INTF_SECONDARY 24;
	 * STATE_COUNT takes 25 without incrementing and is the table size and the next state after
	 * final words.
	 */
	static int counter = 0;
	static final public int PRIMARY               = counter++,
							SECONDARY             = counter++,
							INTERFACE_POLICY      = counter++,
							INTERFACE_POLICY_VALUE= counter++,
							INTERFACE_POLICY_COUNT
												  = counter++,
							INTERFACE_POLICY_OPTIONAL
												  = counter++,
							INTERFACE_POLICY_PERCENT
												  = counter++,
							PREEMPT               = counter++,
							PREEMPT_OPTIONAL      = counter++,
							PREEMPT_DELAY         = counter++,
							POLLTIME              = counter++,
							POLLTIME_INTERFACE    = counter++,
							POLLTIME_MSEC         = counter++,
							POLLTIME_MILLI        = counter++,
							POLLTIME_SECONDS      = counter++,
							HOLDTIME              = counter++,
							HOLDTIME_SECONDS      = counter++,
							REPLICATION           = counter++,
							HTTP                  = counter++,
							MAC                   = counter++,
							ADDRESS               = counter++,
							MAC_ADDRESS           = counter++,
							ADDRESS_INTERFACE     = counter++,
							ADDRESS_INTF_ACTIVE   = counter++,
							ADDRESS_INTF_SECONDARY= counter++,
							STATE_COUNT           = counter
							;

	/**
	 * These codes, not the state numbers, are what the leading words store in slot 1 and what
	 * execute compares against.
	 */
	static final public int SUBCOMMAND_PRIMARY = 0, SUBCOMMAND_SECONDARY = 1,
			SUBCOMMAND_INTERFACE_POLICY = 2, SUBCOMMAND_PREEMPT = 3,
			SUBCOMMAND_POLLTIME = 4, SUBCOMMAND_REPLICATION = 5,
			SUBCOMMAND_MAC = 6;

	static public final int ARG_ONE = 1, ARG_TWO = 2;

	public FailoverGroupCommand(FailoverCli failoverCli) {
		this.failoverCli = failoverCli;
		this.defineCommands();
	}

	@Override
	public Object execute(CommandArgs args) {
		// The group must already be selected in failoverCli, since every branch writes into it.
		FailoverGroup group = failoverCli.getActiveBlock();

		switch (args.getInt(ARG_ONE)) {
		case SUBCOMMAND_PRIMARY:
			group.setLanPreferredPrimary(true);
			break;

		case SUBCOMMAND_SECONDARY:
			group.setLanPreferredSecondary(true);
			break;

		case SUBCOMMAND_INTERFACE_POLICY:
			// Slot 3 is 1 after a % suffix or the percent word, and the matcher sets it to 0
			// otherwise. So interface-policy 50% stores a percentage of 50, interface-policy 50
			// stores a count of 50, and 150 fails the 0 to 100 matcher and is taken by the 101 to
			// 250 count range.
			if (args.getInt(3) != 0) {
				group.setFailedByPercentage(true);
				group.setFailedPercentage(Integer.toString(args.getInt(ARG_TWO)));
			} else {
				group.setFailedByCount(true);
				group.setFailedCount(Integer.toString(args.getInt(ARG_TWO)));
			}
			break;

		case SUBCOMMAND_PREEMPT:
			group.setPreemptEnabled( true );
			int delay = args.getInt( ARG_TWO );
			// A delay of 0 leaves the stored delay unchanged.
			if (delay > 0)
				group.setPreemptDelay( Integer.toString( delay ));
			break;

		case SUBCOMMAND_POLLTIME:
			// The msec word writes 2 into slot 2, giving unit index 1, otherwise index 0; slot 3
			// holds 1 to 15 seconds or 500 to 999 milliseconds, and slot 4 holds the 5 to 75 hold
			// time.
			if ( args.getInt(ARG_TWO) == 0 )
				group.setPollTimeUnitIndex( 0 );
			else
				group.setPollTimeUnitIndex( 1 );
			group.setMonitoredPollTime( Integer.toString( args.getInt(3)));
			group.setInterfaceHoldTime( Integer.toString( args.getInt(4)));
			break;

		case SUBCOMMAND_REPLICATION:
			group.setHttpReplicate( true );
			break;

		case SUBCOMMAND_MAC:
			// String slot 0 is the interface; object slots 0 and 1 are the two MAC addresses in
			// command order.
			group.addInterface( new FailoverMacPair( args.getString(0),
					(MacAddress)args.getAny(0), (MacAddress)args.getAny(1)));
			break;

		default:
			// Unknown codes only print a message; the method still returns null.
			System.out.println("Error parsing failover group subcommand CLI.");
		}

		return null;
	}

	private void defineCommands() {
		// States are added from the last word back to the first; each call names the next state
		// and, where not -1, a state tried in its place.
		resetToEmpty(STATE_COUNT);

	 	addDigit( ADDRESS_INTF_SECONDARY, STATE_COUNT, -1, ARG_ONE,  "failover group ... mac address intf active SECONDARY" );
	 	addDigit( ADDRESS_INTF_ACTIVE, ADDRESS_INTF_SECONDARY, -1, 0,  "failover group ... mac address intf ACTIVE ..." );
	 	addNot  ( ADDRESS_INTERFACE, ADDRESS_INTF_ACTIVE, -1, 0,  "failover group ... mac address INTERFACE ..." );
	 	addLiteral  ( ADDRESS, ADDRESS_INTERFACE, -1, "address",  "failover group ... mac address ..." );
		addLiteralRange( MAC, ADDRESS, -1, ARG_ONE, SUBCOMMAND_MAC, "mac", "failover group ... mac ..." );
    
		addLiteral  ( HTTP, STATE_COUNT, -1, "http",  "failover group ... replication http" );
		addLiteralRange( REPLICATION, HTTP, MAC, ARG_ONE, SUBCOMMAND_REPLICATION, "replication", "failover group ... replication" );
    
		addRange( HOLDTIME_SECONDS, STATE_COUNT, -1, 4, 5, 75, "polltime interface holdtime in seconds" );
		addLiteral( HOLDTIME, HOLDTIME_SECONDS, -1, "holdtime",  "polltime unit holdtime" );
	 	addRange  ( POLLTIME_SECONDS, HOLDTIME, -1, 3,  1, 15, "failover group ... interface poll TIME" );
	 	addRange( POLLTIME_MILLI, HOLDTIME, -1, 3,  500, 999, "polltime interface in milli seconds" );
		addLiteralRange( POLLTIME_MSEC, POLLTIME_MILLI, POLLTIME_SECONDS, 2,  2, "msec", "polltime interface msec" );
		addLiteral  ( POLLTIME_INTERFACE, POLLTIME_MSEC, -1, "interface", "failover group ... polltime interface ..." );
		addLiteralRange( POLLTIME, POLLTIME_INTERFACE, REPLICATION, ARG_ONE, SUBCOMMAND_POLLTIME,
				"polltime", "failover group ... polltime INTERFACE..." );

		addRange( INTERFACE_POLICY_COUNT, STATE_COUNT, -1, ARG_TWO, 101, 250, "failover group ... interface-policy N" );
		addLiteralRange( INTERFACE_POLICY_PERCENT, STATE_COUNT, -1, 3, 1, "percent", "interface-policy N percent" );
		// An empty state, so the value may end the line or be followed by percent.
		addEmpty( INTERFACE_POLICY_OPTIONAL, STATE_COUNT, INTERFACE_POLICY_PERCENT );	
		addPercentRange( INTERFACE_POLICY_VALUE, INTERFACE_POLICY_OPTIONAL, INTERFACE_POLICY_COUNT, 2, 3, "failover group ... interface-policy N[%| percent]" );
		addLiteralRange( INTERFACE_POLICY, INTERFACE_POLICY_VALUE, POLLTIME, ARG_ONE, SUBCOMMAND_INTERFACE_POLICY,
				"interface-policy", "failover group ... interface-policy ..." );

		addRange( PREEMPT_DELAY, STATE_COUNT, -1, ARG_TWO, 0, 3600, "failover group ... preempt DELAY (seconds)" );
		addEmpty( PREEMPT_OPTIONAL, STATE_COUNT, PREEMPT_DELAY );		
		addLiteralRange( PREEMPT, PREEMPT_OPTIONAL, INTERFACE_POLICY, ARG_ONE, SUBCOMMAND_PREEMPT,
				"preempt", "failover group ... preempt [delay]" );

		addLiteralRange( SECONDARY, STATE_COUNT, PREEMPT, ARG_ONE, SUBCOMMAND_SECONDARY, "secondary", "failover group ... secondary" );
		addLiteralRange( PRIMARY, STATE_COUNT, SECONDARY, ARG_ONE, SUBCOMMAND_PRIMARY, "primary", "failover group ... primary" );
		
	 }

	 /**
	  * Puts a Tab holding a PercentRangeMatcher into the states table at the given index.
	  */
	 public void addPercentRange( int state, int optionalState, int numberState, int valueSlot, int flagSlot, String label ) 
	 {
		 PercentRangeMatcher cf = new PercentRangeMatcher(valueSlot,flagSlot, label);
		 Tab as = new Tab(optionalState, numberState, cf);
		 states[state] = as;
	 }
	 
	/**
	 * Parses a value from 0 to 100 with an optional trailing "%".
	 */
	static class PercentRangeMatcher implements CommandFilter
	{
		/**
		 * Argument slots for the number and the percent flag; a negative slot is not written.
		 */
		int valueSlot, flagSlot;
		String label;
		
		public PercentRangeMatcher( int valueSlot, int flagSlot, String label )
		{
			this.valueSlot = valueSlot;
			this.flagSlot = flagSlot;
			this.label = label;
		}
		
		@Override
		public boolean matches( CommandArgs args )
		{
			long min, max;
			int percentage = 0;
			// The token is consumed only by apply's advanceNext, that is, only on a match.
			String tok = args.getNextToken();
			
			if ( tok == null )
				return false;
			
			try
			{
				// A trailing % sets the flag and is stripped, so "75%" parses as 75 with flag 1,
				// while "%" alone leaves an empty string that fails to parse.
				if (tok.endsWith("%"))
				{	
					percentage = 1;
					tok = tok.substring(0, tok.length() - 1);
				}
				
				// Values outside 0 to 100 and non-numeric tokens return false without touching any
				// slot.
				max = min = Long.parseLong( tok, 10 );
				if (min < 0 || max > 100)
					return false;
				else
				{
					apply( args, (int)min, percentage );
					return true;
				}	
			}
			catch ( NumberFormatException nb )
			{
				return false;
			}			
		}

		/**
		 * The slots are written before the parser advances past the token.
		 */
		void apply( CommandArgs args, int value, int percentage )
		{
			if ( valueSlot >= 0 )
				args.setInt( valueSlot, value );
			
			if ( flagSlot >= 0 )
				args.setInt( flagSlot, percentage );
			
			args.advanceNext();
		}
	}
	

}
