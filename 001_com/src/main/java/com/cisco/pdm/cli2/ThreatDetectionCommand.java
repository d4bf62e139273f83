/*
 * Parses the threat-detection command and applies it to the ThreatDetectionConfig taken from the
 * firewall config. defineCommands builds a word graph whose words store codes in numbered int,
 * long, string and object slots. execute reads slot 1 to choose basic-threat, scanning-threat or
 * statistics. It then reads further slots for shun exceptions, shun duration, per-type statistics,
 * rate counts and tcp-intercept rates, and returns a message string instead of null for any other
 * slot 1 value.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;

public class ThreatDetectionCommand extends StateMachine
{
	private CommandStack registry;

	/**
	 * States are numbered in declaration order, THREAT_DETECTION 0 to PORT_RATE_VALUE 29;
	 * STATE_COUNT is 30 and leaves counter at 31.
	 */
	static int counter = 0;
	static final public int
		THREAT_DETECTION               = counter++,
		BASIC_THREAT                   = counter++,
		SCANNING_THREAT                = counter++,
		STATISTICS                     = counter++,
		SHUN                           = counter++,
		SHUN_EXCEPT                    = counter++,
		SHUN_DURATION                  = counter++,
		DURATION                       = counter++,
		SHUN_IP_ADDRESS                = counter++,
		IP_ADDRESS                     = counter++,
		NETMASK                        = counter++,
		OBJECT_GROUP                   = counter++,
		OBJECT_GROUP_NAME              = counter++,
		PORT_STATISTICS                = counter++,
		PROTOCOL_STATISTICS            = counter++,
		ACCESS_LIST_STATISTICS         = counter++,
		TCP_INTERCEPT_STATISTICS       = counter++,
		RATE_INTERVAL                  = counter++,
		RATE_INTERVAL_MINUTES          = counter++,
		BURST_RATE                     = counter++,
		BURST_RATE_VALUE               = counter++,
		AVERAGE_RATE                   = counter++,
		AVERAGE_RATE_VALUE             = counter++,
		HOST_STATISTICS                = counter++,
		HOST_NUMBER_OF_RATE            = counter++,
		PROTOCOL_NUMBER_OF_RATE        = counter++,
		PORT_NUMBER_OF_RATE            = counter++,
		HOST_RATE_VALUE                = counter++,
		PROTOCOL_RATE_VALUE            = counter++,
		PORT_RATE_VALUE                = counter++,
		STATE_COUNT                    = counter++
		;


 	/**
 	 * Values the port, protocol and host words store in slot 4; access-list and tcp-intercept
 	 * store 4 and 5.
 	 */
 	static public final int PORT_TYPE       = 1;
 	static public final int PROTOCOL_TYPE   = 2;
 	static public final int HOST_TYPE       = 3;
 	
	/**
	 * Argument slot numbers passed to the grammar builders.
	 */
	static public final int ARG_ONE            = 1;
	static public final int ARG_TWO            = 2;
	static public final int ARG_THREE          = 3;
	static public final int ARG_FOUR           = 4;
	static public final int ARG_FIVE           = 5;
	static public final int ARG_SIX            = 6;
	static public final int ARG_SEVEN          = 7;
	static public final int ARG_EIGHT          = 8;

	/**
	 * Values number-of-rate stores in slot 7, one per statistics type, so the rate in slot 8 is
	 * applied only under the type whose keyword matched.
	 */
	static public final int HOST_KEYWORD       = 9;
	static public final int PORT_KEYWORD       = 10;
	static public final int PROTOCOL_KEYWORD   = 11;

 
	public ThreatDetectionCommand( CommandStack registry )
    {
        this.registry = registry;
        this.defineCommands();
        this.register();
    }

    private void register()
    {
		this.registry.register( "threat-detection", this );
	}

	@Override
	public Object execute( CommandArgs args )
	{
		com.cisco.pdm.pdmdata.Firewall fc = args.getConfig();
		ThreatDetectionConfig threat = fc.getPbrConfig();
		
		// A slot 0 value of 0 turns basic-threat, access-list and tcp-intercept statistics off;
		// any other value turns them on.
		int no = args.getInt(0);
		int cmd = args.getInt(ARG_ONE);
				
		// basic-threat, scanning-threat and statistics store 1, 2 and 3 in slot 1, equal to these
		// state numbers, so this dispatch depends on the state numbering.
		if ( cmd == BASIC_THREAT)
		{
			if (no == 0)
			{	
				threat.setBasicThreat(false);
			}
			else
			{	
				threat.setBasicThreat(true);
			}			
		}
		else if ( cmd == SCANNING_THREAT )
		{
			threat.setScanningThreat(true);
			
			// shun stores 1 in slot 2; slot 6 then holds 1 after except and 2 after duration.
			if ( args.getInt(2) == 1 )
			{
				threat.setShun(true);
				
				if (args.getInt(6) == 1)
				{
					int host = args.getInt(ARG_THREE);
					
					// Slot 3 holds 1 after ip-address and 2 after object-group; an address
					// exception is added only when object slots 0 and 1 are both filled.
					if (host == 1)
					{
						NetworkObject object;
						IpAddress   ipaddress = args.getObject(0);
						IpAddress   netmask = args.getObject( 1 );
						
						if ( ipaddress != null && netmask != null )
						{
							object = new NetworkObject(
								new com.cisco.pdm.pdmdata.acl.IpAddress(ipaddress),
								new Netmask( new NetworkMask(netmask) ) );
							
							threat.addExcept(object);
						}
					}
					else if (host == 2)
					{
						String groupName = args.getString(0);
						NetworkObjectGroup2 group;
						
						// The group name is trimmed and looked up among the firewall's network
						// groups; an unknown name adds nothing.
						if ( (groupName != null) &&
							 ((group = fc.getPrimaryBlocks().getNetworkGroupByName(groupName.trim()) ) != null))
						{
							threat.addExcept(group);
						}
					}
				}
				else if (args.getInt(6) == 2)
				{
					threat.setStatsEnabled(true);
					// Long slot 3 holds the shun duration, 10 to 2592000 seconds.
					threat.setDuration(args.getLong(3));
				}
			} 
		}
		else if ( cmd == STATISTICS )
		{
			if ( args.getInt(4) == PORT_TYPE )
			{
				threat.setPortStats(true);
				
				// Without number-of-rate the rate is set to 1; with it, slot 8 holds 1 to 3.
				if (args.getInt(7) == PORT_KEYWORD)
				{
					threat.setPortRate(args.getInt(8));
				}
				else
				{
					threat.setPortRate(1);
				}
				
			}
			else if ( args.getInt(4) == PROTOCOL_TYPE )
			{
				threat.setProtocolStats(true);
				
				if (args.getInt(7) == PROTOCOL_KEYWORD)
				{
					threat.setProtocolRate(args.getInt(8));
				}
				else
				{
					threat.setProtocolRate(1);
				}				
			}	
			else if ( args.getInt(4) == HOST_TYPE )
			{
				threat.setHostStats(true);
				
				if (args.getInt(7) == HOST_KEYWORD)
				{
					threat.setHostRate(args.getInt(8));
				}
				else
				{
					threat.setHostRate(1);
				}
				
			}
			else if ( args.getInt(4) == 4 )
			{
				if (no == 0)
				{	
					threat.setAccessListStats(false);
				}
				else
				{	
					threat.setAccessListStats(true);
				}	
			}
			else if (args.getInt(4) == 5 )
			{
				 if (no == 0)
				{	
					threat.setTcpInterceptStats(false);
				}
				else
				{	
					threat.setTcpInterceptStats(true);
					  
					// Long slots 0, 1 and 2 come from the rate-interval minutes, burst-rate (at
					// least 25) and average-rate; rate-interval 30 burst-rate 400 average-rate 200
					// stores 30, 400 and 200.
					long sampleInterval = args.getLong(0);
					long burstRate      = args.getLong(1);
					long averageRate    = args.getLong(2);
					 
					threat.setRateInterval(sampleInterval);
					threat.setBurstRate(burstRate);
					threat.setAverageRate(averageRate);
				}	
			}
			else
			{
				// statistics with none of the five sub-words turns every kind on.
				threat.setHostStats(true);
				threat.setAccessListStats(true);
				threat.setTcpInterceptStats(true);
				threat.setPortStats(true);
				threat.setProtocolStats(true);
			}		
		}
		else
		{
			// Reached only when slot 1 holds none of the three codes.
			return "not a detected one";
        }

		return null;
	}

	public void defineCommands()
	{
		// Built from the last words back to the root; 2147483647 is Integer.MAX_VALUE, the upper
		// bound of the long ranges.
		resetToEmpty( STATE_COUNT );

	 	addLongRange( AVERAGE_RATE_VALUE, STATE_COUNT, -1, ARG_TWO, 0 , 2147483647, "attacks/sec" ); 	
	 		 	
	 	addLiteralRange( AVERAGE_RATE, AVERAGE_RATE_VALUE, -1, ARG_FIVE,  8, "average-rate", "average-rate attacks/sec" );
	 	addLongRange   ( BURST_RATE_VALUE, AVERAGE_RATE, -1, ARG_ONE, 25, 2147483647, "attacks/sec" );
	 	addLiteralRange( BURST_RATE, BURST_RATE_VALUE, -1, ARG_FIVE,  7, "burst-rate", "burst-rate attacks/sec" );
	 	addLongRange   ( RATE_INTERVAL_MINUTES, BURST_RATE, -1, 0, 0, 2147483647, "minutes" );
		addLiteralRange( RATE_INTERVAL, RATE_INTERVAL_MINUTES, STATE_COUNT, ARG_FIVE,  6, "rate-interval", "rate-interval <minutes>" );
		addLiteralRange( TCP_INTERCEPT_STATISTICS, RATE_INTERVAL, STATE_COUNT, ARG_FOUR,  5, "tcp-intercept", "tcp-intercept statistics" );
		addLiteralRange( ACCESS_LIST_STATISTICS, STATE_COUNT, TCP_INTERCEPT_STATISTICS, ARG_FOUR,  4, "access-list", "access-list statistics" );
		
		addRange( HOST_RATE_VALUE, STATE_COUNT, -1, ARG_EIGHT,  1, 3, "Number of rate value" );
		addRange( PROTOCOL_RATE_VALUE, STATE_COUNT, -1, ARG_EIGHT,  1, 3, "Number of rate value" );
		addRange( PORT_RATE_VALUE, STATE_COUNT, -1, ARG_EIGHT,  1, 3, "Number of rate value" );
	 	addLiteralRange( HOST_NUMBER_OF_RATE, HOST_RATE_VALUE, STATE_COUNT, ARG_SEVEN,  9, "number-of-rate", "host number-of-rate" );
	 	addLiteralRange( PROTOCOL_NUMBER_OF_RATE, PROTOCOL_RATE_VALUE, STATE_COUNT, ARG_SEVEN,  11, "number-of-rate", "protocol number-of-rate" );
	 	addLiteralRange( PORT_NUMBER_OF_RATE, PORT_RATE_VALUE, STATE_COUNT, ARG_SEVEN,  10, "number-of-rate", "port number-of-rate" );
		addLiteralRange( HOST_STATISTICS, HOST_NUMBER_OF_RATE, ACCESS_LIST_STATISTICS, ARG_FOUR,  3, "host", "host statistics" );
		addLiteralRange( PROTOCOL_STATISTICS, PROTOCOL_NUMBER_OF_RATE, HOST_STATISTICS, ARG_FOUR,  2, "protocol", "protocol statistics" );
		addLiteralRange( PORT_STATISTICS, PORT_NUMBER_OF_RATE, PROTOCOL_STATISTICS, ARG_FOUR,  1, "port", "port statistics" );
		addLiteralRange( STATISTICS, PORT_STATISTICS, STATE_COUNT, ARG_ONE,  3, "statistics", "enable all statistics" );
	 	addNot         ( OBJECT_GROUP_NAME, STATE_COUNT, -1, 0, "object-group name" );
		addLiteralRange( OBJECT_GROUP, OBJECT_GROUP_NAME, STATE_COUNT, ARG_THREE,  2, "object-group", "except object-group" );
		addLongRange   ( DURATION, STATE_COUNT, -1, ARG_THREE, 10, 2592000, "seconds" );
		addLiteralRange( SHUN_DURATION, DURATION, STATE_COUNT, ARG_SIX,  2, "duration", "shun duration" );
		
		// The excepted address and its netmask go to object slots 0 and 1, which execute reads
		// back with getObject.
		addLetter( NETMASK, STATE_COUNT, -1, ARG_ONE, "netmask of a host excepted from shun" );
		addChar( IP_ADDRESS, NETMASK, -1, 0, "ip address" );
		addLiteralRange( SHUN_IP_ADDRESS, IP_ADDRESS, OBJECT_GROUP, ARG_THREE,  1, "ip-address", "" );
		addLiteralRange( SHUN_EXCEPT, SHUN_IP_ADDRESS, SHUN_DURATION, ARG_SIX,  1, "except", "shun except" );
		addLiteralRange( SHUN, SHUN_EXCEPT, STATE_COUNT, ARG_TWO,  1, "shun", "shun host for scan" );
				
		addLiteralRange( SCANNING_THREAT, SHUN, STATISTICS, ARG_ONE,  2, "scanning-threat", "enable scan threat" );
		
		addLiteralRange( BASIC_THREAT, STATE_COUNT, SCANNING_THREAT, ARG_ONE,  1, "basic-threat", "enable basic threat detection" );
		
		addLiteral( THREAT_DETECTION, BASIC_THREAT, -1, "threat-detection", "threat detection" );	
	}
	
}
