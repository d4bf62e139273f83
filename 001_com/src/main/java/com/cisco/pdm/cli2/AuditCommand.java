package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.IpAuditConfig;

/**
 * Parses the "audit" command into the IP audit settings of the config. It is dispatched under the
 * "audit" keyword of the parent IpCommand.
 */
public class AuditCommand extends StateMachine
{
	private IpCommand ipCommand;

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


	public AuditCommand( IpCommand parent )
    {
        this.ipCommand = parent;
        this.defineCommands();
        this.registerAudit();
    }

    private void registerAudit()
    {
		this.ipCommand.dispatch( "audit", this );
	}

	@Override
	public Object execute( CommandArgs args )
	{
		IpAuditConfig ac = args.getConfig().getExtraSettings().getIpAuditConfig();
		int action = 0;
		byte bits = 0;

		switch ( args.getInt( 1 ) )
		{
			case AUDIT:
				// Only a slot 2 value of 1 selects action 1; any other value, including 0, selects
				// action 0.
				action = args.getInt( 2 )==1 ? 1 : 0;
				bits = buildFlags( args );
				// Replaces the flag byte of the default action for the chosen type.
				ac.getDefaultAction( (byte)action ).setActions( bits );
				break;

			case INTERFACE:
				int type = args.getInt( 2 );
				String str = args.getString( 0 );

				action = type==1 ? 1 : 0;
				bits = buildFlags( args );
				ac.getPolicies().addPolicy( str, (byte)action, bits );
				break;

			case AUDIT_GROUP:
				String interfaceName = args.getString( 0 );
				String auditName = args.getString( 1 );

				IpAuditConfig.InterfaceAudit interfc = (IpAuditConfig.InterfaceAudit)ac.getInterfaces().lookup( interfaceName );
				IpAuditConfig.AuditAction group = (IpAuditConfig.AuditAction)ac.getPolicies().lookup( auditName );

				// An unknown audit name changes nothing, so no interface entry is created for it.
				if ( group == null )
				{
					break;
				}

				if ( interfc == null )
				{
					interfc = ac.getInterfaces().addInterface( interfaceName ); // creates interfc if not exist.
				}

				if ( interfc != null )
				{
					// A type 1 policy is bound outbound; every other type is bound inbound.
					if ( group.getType() == 1 )
					{
						interfc.setOutboundPolicy( auditName );
					}
					else
						interfc.setInboundPolicy( auditName );
				}
				break;
				
			case SIGNATURE_GROUP:
				IpAuditConfig.AuditSignature sig = (IpAuditConfig.AuditSignature)ac.getSignatures().lookup( Integer.toString(args.getInt(2)));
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
		byte bits = 0;
		boolean action = args.getInt(3) == 1;
		boolean al = args.getInt(4) == 1;
		boolean dp = args.getInt(5) == 1;
		boolean rs = args.getInt(6) == 1;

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
		// States are registered from the last keyword back to "audit". Each line points at states
		// already added above it.
		resetToEmpty( 15 );

		addLiteralRange( RESET, ACTION_TYPE, ACTION_TYPE, 6, 1, "reset", "" );
		addLiteralRange( DROP, RESET, RESET, 5, 1, "drop", "" );
		addLiteralRange( ALARM, DROP, DROP, SIGNATURE, 1, "alarm", "" );

		addLiteralRange( ACTION, ALARM, ACTION_TYPE, SIGNATURE_GROUP, 1, "action", "" );

		addLiteralRange( ATTACK, ACTION, -1, AUDIT_GROUP, 1, "attack", "" );
		addLiteralRange( INFO, ACTION, ATTACK, AUDIT_GROUP, 2, "info", "" );

		addNot( AUDIT_NAME, INFO, -1, 0, "audit name" );
		addLiteralRange( NAME, AUDIT_NAME, INFO, INTERFACE, 1, "name", "" );
		addLiteral( DISABLE, ACTION_TYPE, -1, "disable", "" );
		addRange( SIGNATURE_NUMBER, DISABLE, -1, 2, 0, Integer.MAX_VALUE, "signature number" );
		addLiteralRange( SIGNATURE, SIGNATURE_NUMBER, NAME, 1, 3, "signature", "" );

		addNot( SIGNATURE_GROUP, ACTION_TYPE, -1, 1, "" );
		
		addNot( AUDIT_GROUP, SIGNATURE_GROUP, -1, 0, "" );
		addLiteralRange( INTERFACE, AUDIT_GROUP, SIGNATURE, 1, 2, "interface", "" );

		addLiteral( AUDIT, INTERFACE, -1, "audit", "IDS" );
    }
}
