/*
 * Parses the port-channel subcommands of an interface and writes them to the config returned by
 * the parent InterfaceCommand. After port-channel, the grammar takes load-balance with a mode,
 * min-bundle with a value, or span-cluster followed possibly by vss-load-balance. execute checks
 * each slot on its own and sets only the fields the parsed line filled.
 */
package com.cisco.pdm.cli2;

import java.util.Map;
import java.util.TreeMap;

import com.cisco.pdm.pdmdata.InterfaceBase;

/**
 * Handles port-channel interface specific commands.
 */
public class PortChannelCommand extends StateMachine
{

	private InterfaceCommand registry;

	/**
	 * States are numbered in declaration order, PORT_CHANNEL 0 to VSS_LOAD_BALANCE 6, so
	 * STATE_COUNT is 7.
	 */
	static int counter = 0;

	static final public int
		PORT_CHANNEL    = counter++,
		LOAD_BALANCE    = counter++,
		LOAD_BALANCE_MODE = counter++,
		MIN_BUNDLE = counter++,
		MIN_BUNDLE_VALUE = counter++,
		SPAN_CLUSTER = counter++,
		VSS_LOAD_BALANCE = counter++,
		STATE_COUNT     = counter
		;

	public PortChannelCommand( InterfaceCommand registry )
    {
        this.registry = registry;
        this.defineCommands();
        this.register();
    }
    
	private void register()
    {
		this.registry.addChildCommand( "port-channel", this );
	}

	@Override
	public Object execute( CommandArgs args )
	{
		InterfaceBase c = registry.getSystemConfig();

		String mode = args.getString( 0 );

		if ( mode != null )
		{
			// The mode name is turned into an index through loadBalanceModes; for example,
			// src-dst-ip gives 4.
			c.setLoadBalanceMode( loadBalanceModes.get( mode ) );
		}
		
		
		String value = args.getString( 1 );
		
		if (value != null && value.length() > 0)
		{
			// A non-numeric min-bundle value throws NumberFormatException out of execute.
			int min = Integer.parseInt(value);
			
			c.setMinBundle(min);			
		}

		// span-cluster writes its own state number, 5, into slot 1, and vss-load-balance writes 6
		// into slot 2, so these checks depend on the state numbering.
		if (args.getInt(1) == SPAN_CLUSTER)
		{			
			c.setSpanCluster(true);
		}

		if (args.getInt(2) == VSS_LOAD_BALANCE)
		{
			c.setLoadBalance(true);
		}
		
		
		return null;
	}

	private void defineCommands()
	{
		resetToEmpty( STATE_COUNT );
		addLiteralRange( VSS_LOAD_BALANCE, STATE_COUNT, STATE_COUNT, 2, VSS_LOAD_BALANCE, "vss-load-balance", "port-channel span-cluster vss-load-balance" );
		addLiteralRange( SPAN_CLUSTER, VSS_LOAD_BALANCE, -1, 1, SPAN_CLUSTER, "span-cluster", "port-channel span-cluster" );
		addNot( MIN_BUNDLE_VALUE, STATE_COUNT, -1, 1, "min-bundle value 1-8" );
		addLiteral( MIN_BUNDLE, MIN_BUNDLE_VALUE, SPAN_CLUSTER, "min-bundle", "min-bundle keyword" );
		addNot( LOAD_BALANCE_MODE, STATE_COUNT, -1, 0, "port channel load-balance ip, mac or port" );
		addLiteral( LOAD_BALANCE, LOAD_BALANCE_MODE, MIN_BUNDLE, "load-balance", "load-balance keyword" );
		addLiteral( PORT_CHANNEL, LOAD_BALANCE, -1, "port-channel", "port-channel keyword" );
	}

	
	/**
	 * Sorted map from load-balance mode name to the index passed to setLoadBalanceMode, filled
	 * once at class load.
	 */
	static Map<String, Integer> loadBalanceModes = new TreeMap<String, Integer>();
	static {
		loadBalanceModes.put( "dst-ip", 0 );
		loadBalanceModes.put( "dst-ip-port", 1 );
		loadBalanceModes.put( "dst-mac", 2 );
		loadBalanceModes.put( "dst-port", 3 );
		loadBalanceModes.put( "src-dst-ip", 4 );
		loadBalanceModes.put( "src-dst-mac", 5 );
		loadBalanceModes.put( "src-dst-ip-port", 6 );
		loadBalanceModes.put( "src-dst-port", 7 );
		loadBalanceModes.put( "src-ip", 8 );
		loadBalanceModes.put( "src-ip-port", 9 );
		loadBalanceModes.put( "src-mac", 10 );
		loadBalanceModes.put( "src-port", 11 );
		loadBalanceModes.put( "vlan-dst-ip", 12 );
		loadBalanceModes.put( "vlan-dst-ip-port", 13 );
		loadBalanceModes.put( "vlan-only", 14 );
		loadBalanceModes.put( "vlan-src-dst-ip", 15 );
		loadBalanceModes.put( "vlan-src-dst-ip-port", 16 );
		loadBalanceModes.put( "vlan-src-ip", 17 );
		loadBalanceModes.put( "vlan-src-ip-port", 18 );
	}

}
