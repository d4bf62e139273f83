/*
 * Parses the IP audit commands and applies each parsed line to the firewall's IP audit settings.
 * The constructor sets up two parsers for the same word graph. One is this state machine, whose
 * grammar comes from defineCommands and which is registered on the IpCommand parent. The other is
 * an anonymous CommandTree built from numbered codes. Each parse leaves integers and strings in
 * numbered argument slots. execute switches on slot 1 to set a default action, define a named
 * policy, bind a policy to an interface, or disable a signature, and the flag helpers turn slots 3
 * to 6 into an action bit mask.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.config.IpAuditConfig;

public class AuditCommand extends StateMachine
{
	/**
	 * Parent parser that receives this command under the word audit; set once in the constructor.
	 */
	private IpCommand ipCommand;

	/**
	 * Grammar state indices, several of which also serve as slot numbers in defineCommands
	 * (AUDIT_GROUP 2, SIGNATURE_GROUP 3, SIGNATURE 4) and as the slot 1 values execute switches
	 * on, so renumbering them changes both the grammar and the dispatch.
	 */
	static final public int AUDIT         = 0;
	static final public int INTERFACE     = 1;
	static final public int AUDIT_GROUP   = 2;
	static final public int SIGNATURE_GROUP
	                                      = 3;
	static final public int SIGNATURE     = 4;
	static final public int SIGNATURE_NUMBER
	                                      = 5;
	static final public int DISABLE       = 6;
	static final public int NAME          = 7;
	static final public int AUDIT_NAME    = 8;
	static final public int ATTACK        = 9;
	static final public int INFO          =10;
	static final public int ACTION        =11;
	static final public int ALARM         =12;
	static final public int DROP          =13;
	static final public int RESET         =14;
	static final public int ACTION_TYPE   =15;


	/**
	 * The grammar is built before this object is handed to the parent; the second parser then
	 * registers itself from its own instance initializer.
	 */
	public AuditCommand( IpCommand parent )
    {
        this.ipCommand = parent;
        this.defineCommands();
        this.registerAudit();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
		    // Node and slot codes 0 to 15; fifteenCode is the value passed to initRootNode and the
		    // node that the last words lead to, as ACTION_TYPE is in the outer grammar.
		    public static final int zeroCode = 0;
		    public static final int oneCode = 1;
		    public static final int twoCode = 2;
		    public static final int threeCode = 3;
		    public static final int fourCode = 4;
		    public static final int fiveCode = 5;
		    public static final int sixCode = 6;
		    public static final int sevenCode = 7;
		    public static final int eightCode = 8;
		    public static final int nineCode = 9;
		    public static final int tenCode = 10;
		    public static final int elevenCode = 11;
		    public static final int twelveCode = 12;
		    public static final int thirteenCode = 13;
		    public static final int fourteenCode = 14;
		    public static final int fifteenCode = 15;
		
		    private void registerCommand() {
		        parent.addEntry("audit", this);
		    }
		
		    // Takes the same four branches as the outer execute, but works on the settings reached
		    // through getReferences().getIpsConfig(); readFlags gives the same per-slot mask as
		    // buildFlags.
		    public Object execute(TokenReader parser) {
		        FirewallConfig config = parser.getConfig();
		        IpAuditConfig auditConfig = config.getReferences().getIpsConfig();
		        String policyName = null;
		        String info = null;
		        String name = null;
		        int number = 0;
		        boolean flag = false;
		        int intValue;
		        byte actionvalue = 0;
		
		        switch (parser.getInt(oneCode)) {
		
		            case zeroCode:
		                // Slot 2 holds 1 after attack and 2 after info, so only attack selects
		                // default action 1.
		                flag = parser.getInt(twoCode) == 1 ? true : false;
		                actionvalue = readFlags(parser);
		                auditConfig.getDefaultAction((byte) (flag ? 1 : 0)).setActions(actionvalue);
		                break;
		
		            // Slot 1 value 1 comes from the name word, so this branch defines a policy
		            // named by string slot 0.
		            case oneCode:
		                intValue = parser.getInt(twoCode);
		                name = parser.getString(zeroCode);
		                flag = intValue == 1 ? true : false;
		                actionvalue = readFlags(parser);
		                auditConfig.getPolicies().addPolicy(name, (byte) (flag ? 1 : 0), actionvalue);
		                break;
		
		            case twoCode:
		                info = parser.getString(zeroCode);
		                policyName = parser.getString(oneCode);
		                IpAuditConfig.InterfaceAudit auditInfoAction = (IpAuditConfig.InterfaceAudit) auditConfig.getInterfaces().lookup(info);
		                IpAuditConfig.AuditPolicy auditSignature = (IpAuditConfig.AuditPolicy) auditConfig.getPolicies().lookup(policyName);
		
		                if (auditSignature == null)
		                    break;
		
		                if (auditInfoAction == null) {// entry is null
		                    auditInfoAction = auditConfig.getInterfaces().addInterface(info);
		                }
		
		                if (auditInfoAction != null) {
		                    if (auditSignature.getType() == 1) {
		                        auditInfoAction.setOutboundPolicy(policyName);
		                    } else {
		                        auditInfoAction.setInboundPolicy(policyName);
		                    }
		                }
		                break;
		
		            case threeCode:
		                number = parser.getInt(twoCode);
		                IpAuditConfig.AuditSignature auditSignatureAction = (IpAuditConfig.AuditSignature) auditConfig.getSignatures().lookup(Integer.toString(number));
		                if (auditSignatureAction != null)
		                    auditSignatureAction.setDisabled(true);
		                break;
		        }
		        return null;
		    }
		
		    // Slots 4 to 6 count only when slot 3 is 1; they then add 1, 2 and 4, so 1, 0, 1 gives
		    // 5.
		    private byte readFlags(TokenReader parser) {
		        boolean drop;
		        boolean reset;
		        boolean log;
		        byte actionvalue = 0;
		        log = (parser.getInt(threeCode) == 1 ? true : false);
		        drop = (parser.getInt(fourCode) == 1 ? true : false);
		        reset = (parser.getInt(fiveCode) == 1 ? true : false);
		        boolean alarm = (parser.getInt(sixCode) == 1 ? true: false);
		        if (log) {
		            if (drop)
		                actionvalue |= 1;
		            if (reset)
		                actionvalue |= 2;
		            if (alarm)
		                actionvalue |= 4;
		        }
		        return actionvalue;
		    }
		
		    private void buildGrammar() {
		        initRootNode(fifteenCode);
		        addRangeHelpNode(fourteenCode, fifteenCode, fifteenCode, 6, 1, "reset", "");
		        addRangeHelpNode(thirteenCode, fourteenCode, fourteenCode, 5, 1, "drop", "");
		        addRangeHelpNode(twelveCode, thirteenCode, thirteenCode, 4, 1, "alarm", "");
		        addRangeHelpNode(elevenCode, twelveCode, fifteenCode, 3, 1, "action", "");
		        addRangeHelpNode(nineCode, elevenCode, -1, 2, 1, "attack", "");
		        addRangeHelpNode(tenCode, elevenCode, nineCode, 2, 2, "info", "");
		        addElseNode(eightCode, tenCode, -1, 0, "audit name");
		        addRangeHelpNode(sevenCode, eightCode, tenCode, 1, 1, "name", "");
		        addHelpNode(sixCode, fifteenCode, -1, "disable", "");
		        addRangeNode(fiveCode, sixCode, -1, 2, 0, Integer.MAX_VALUE, "signature number");
		        addRangeHelpNode(fourCode, fiveCode, sevenCode, 1, 3, "signature", "");
		        addElseNode(threeCode, fifteenCode, -1, 1, "");
		        addElseNode(twoCode, threeCode, -1, 0, "");
		        addRangeHelpNode(oneCode, twoCode, fourCode, 1, 2, "interface", "");
		        addHelpNode(zeroCode, oneCode, -1, "audit", "IDS");
		    }

			{
		        // Grammar first, then registration, so the tree is complete when the parent
		        // receives it.
		        buildGrammar();
		        registerCommand();
			}
		};
	}

    private void registerAudit()
    {
		this.ipCommand.dispatch( "audit", this );
	}

	/**
	 * Applies one parsed line to the IP audit config reached through getExtraSettings and always
	 * returns null; a slot 1 value other than 0 to 3 changes nothing.
	 */
	@Override
	public Object execute( CommandArgs args )
	{
		IpAuditConfig ac = args.getConfig().getExtraSettings().getIpAuditConfig();
		int action = 0;
		byte bits = 0;

		switch ( args.getInt( 1 ) )
		{
			case AUDIT:
				// Slot 2 is 1 after attack and 2 after info, so attack selects default action 1
				// and info selects action 0.
				action = args.getInt( 2 )==1 ? 1 : 0;
				bits = buildFlags( args );
				ac.getDefaultAction( (byte)action ).setActions( bits );
				break;

			// Reached when the name word stored 1 in slot 1: adds a policy named by string slot 0,
			// with the attack/info type and the action bits.
			case INTERFACE:
				int type = args.getInt( 2 );
				String str = args.getString( 0 );

				action = type==1 ? 1 : 0;
				bits = buildFlags( args );
				ac.getPolicies().addPolicy( str, (byte)action, bits );
				break;

			// Reached after interface (slot 1 = 2); string slot 0 is the interface name and string
			// slot 1 is the policy name.
			case AUDIT_GROUP:
				String interfaceName = args.getString( 0 );
				String auditName = args.getString( 1 );

				IpAuditConfig.InterfaceAudit interfc = (IpAuditConfig.InterfaceAudit)ac.getInterfaces().lookup( interfaceName );
				IpAuditConfig.AuditAction group = (IpAuditConfig.AuditAction)ac.getPolicies().lookup( auditName );

				// Without a matching policy, nothing is created or changed.
				if ( group == null )
				{
					break;
				}

				// A missing interface entry is added so that the binding has somewhere to be
				// stored.
				if ( interfc == null )
				{
					interfc = ac.getInterfaces().addInterface( interfaceName ); // creates interfc if not exist.
				}

				if ( interfc != null )
				{
					// A type 1 policy binds as outbound; any other type binds as inbound.
					if ( group.getType() == 1 )
					{
						interfc.setOutboundPolicy( auditName );
					}
					else
						interfc.setInboundPolicy( auditName );
				}
				break;
				
			// Reached after signature (slot 1 = 3); int slot 2 is looked up by its decimal string,
			// so 2000 becomes "2000", and an unknown number is ignored.
			case SIGNATURE_GROUP:
				IpAuditConfig.AuditSignature sig = (IpAuditConfig.AuditSignature)ac.getSignatures().lookup( Integer.toString(args.getInt(2)));
				if ( sig != null )
					sig.setDisabled(true);
				break;
		}

		return null;
	}

	/**
	 * Builds the alarm/drop/reset action bits.
	 */
	private byte buildFlags( CommandArgs args )
	{
		// Mask by slot: slot 4 adds 1, slot 5 adds 2, slot 6 adds 4; action with alarm and reset
		// fills slots 4 and 6, so 1 | 4 = 5.
		byte bits = 0;
		boolean action = args.getInt(3) == 1;
		boolean al = args.getInt(4) == 1;
		boolean dp = args.getInt(5) == 1;
		boolean rs = args.getInt(6) == 1;

		// Without the action word (slot 3 not 1), the mask is 0 whatever slots 4 to 6 hold.
		if ( ! action ) return bits;

		if ( al ) bits |= 1;
		if ( dp ) bits |= 2;
		if ( rs ) bits |= 4;

		return bits;
	}

	/**
	 * Defines commands.
	 */
	private void defineCommands()
	{
		// Table of 15 states, indices 0 to 14; ACTION_TYPE (15) is the next state of the final
		// words reset and disable.
		resetToEmpty( 15 );

		// The fourth argument is the slot a word writes and the fifth is the value: reset writes
		// slot 6, drop slot 5, alarm slot 4, action slot 3, and attack/info write 1/2 into slot 2.
		addLiteralRange( RESET, ACTION_TYPE, ACTION_TYPE, 6, 1, "reset", "" );
		addLiteralRange( DROP, RESET, RESET, 5, 1, "drop", "" );
		addLiteralRange( ALARM, DROP, DROP, SIGNATURE, 1, "alarm", "" );

		addLiteralRange( ACTION, ALARM, ACTION_TYPE, SIGNATURE_GROUP, 1, "action", "" );

		addLiteralRange( ATTACK, ACTION, -1, AUDIT_GROUP, 1, "attack", "" );
		addLiteralRange( INFO, ACTION, ATTACK, AUDIT_GROUP, 2, "info", "" );

		// The audit name is free text stored in string slot 0.
		addNot( AUDIT_NAME, INFO, -1, 0, "audit name" );
		addLiteralRange( NAME, AUDIT_NAME, INFO, INTERFACE, 1, "name", "" );
		addLiteral( DISABLE, ACTION_TYPE, -1, "disable", "" );
		// Signature numbers from 0 to Integer.MAX_VALUE go into int slot 2.
		addRange( SIGNATURE_NUMBER, DISABLE, -1, 2, 0, Integer.MAX_VALUE, "signature number" );
		addLiteralRange( SIGNATURE, SIGNATURE_NUMBER, NAME, 1, 3, "signature", "" );

		addNot( SIGNATURE_GROUP, ACTION_TYPE, -1, 1, "" );
		
		addNot( AUDIT_GROUP, SIGNATURE_GROUP, -1, 0, "" );
		// interface, signature and name write 2, 3 and 1 into slot 1, the value execute switches
		// on.
		addLiteralRange( INTERFACE, AUDIT_GROUP, SIGNATURE, 1, 2, "interface", "" );

		// Root word; the rest of the graph hangs off INTERFACE, its next state.
		addLiteral( AUDIT, INTERFACE, -1, "audit", "IDS" );
    }
}
