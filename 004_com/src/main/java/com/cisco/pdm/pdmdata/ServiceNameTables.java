/*
 * Maps names of TCP and UDP services, ICMP types and IP protocols to their numbers and back, using
 * four static arrays that each end in a sentinel entry whose number is -1. findNumberInTable and
 * findNameInTable walk an array from the start and stop at that sentinel, so the first matching
 * entry wins and the sentinel itself never matches. The protocol-based methods first pick the
 * array by protocol number, 6, 17 or 1, as ipProtocols lists for tcp, udp and icmp. The name lists
 * are built on first request and kept in static caches.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class ServiceNameTables {


    /**
     * Each cache stays null until its getter first runs; after that the getter returns this same
     * Vector object, so a change one caller makes to it is seen by all later callers.
     */
    public static Vector tcpServiceNameCache = null;
    public static Vector udpServiceNameCache = null;
    public static Vector icmpTypeNameCache = null;
	public static Vector ipProtocolNameCache = null;
    
    /**
     * No port given; -1 is the number no table entry uses. An ICMP service without a type (any
     * type) keeps the same -1, as ServiceSpec does for an untyped ICMP spec.
     */
    public static final int UNDEFINED_PORT = -1;
    /**
     * Because it equals the sentinel number, passing it to getIcmpTypeName returns null, and no
     * name lookup ever returns it for a listed type.
     */
    public static final int ANY_ICMP_TYPE = -1;

    // some handy ICMP types 

    static public int	echoReplyType = 0;
    /**
     * These numbers are copied into icmpTypes through the number-first ServiceEntry constructor
     * when the class is initialized, so they set what getIcmpTypeNumber and getIcmpTypeName
     * return; a later run-time change does not alter the array.
     */
    static public int	unreachableType = 3;
    static public int	sourceQuenchType = 4;
    static public int	redirectType = 5;
    static public int	alternateAddressType = 6;
    static public int	echoType = 8;
    static public int	routerAdvertisementType = 9;
    static public int	routerSolicitationType = 10;
    static public int	timeExceededType = 11;
    static public int	parameterProblemType = 12;
    static public int	timestampRequestType = 13;
    static public int	timestampReplyType = 14;
    static public int	informationRequestType = 15;
    static public int	informationReplyType = 16;
    static public int	maskRequestType = 17;
    static public int	maskReplyType = 18;
    static public int	tracerouteType =  30;
    static public int	conversionErrorType = 31;
    static public int	mobileRedirectType = 32;
	
	// the names we use for the above

    static public String echoReplyName = "echo-reply";
    /**
     * These names are likewise copied into icmpTypes at class initialization, and
     * findNumberInTable matches requested names against them.
     */
    static public String unreachableName = "unreachable";
    static public String sourceQuenchName = "source-quench";
    static public String redirectName = "redirect";
    static public String alternateAddressName = "alternate-address";
    static public String echoName = "echo";
    static public String routerAdvertisementName = "router-advertisement";
    static public String routerSolicitationName = "router-solicitation";
    static public String timeExceededName = "time-exceeded";
    static public String parameterProblemName = "parameter-problem";
    static public String timestampRequestName = "timestamp-request";
    static public String timestampReplyName = "timestamp-reply";
    static public String informationRequestName = "information-request";
    static public String informationReplyName = "information-reply";
    static public String maskRequestName = "mask-request";
    static public String maskReplyName = "mask-reply";
    static public String tracerouteName =  "traceroute";
    static public String conversionErrorName = "conversion-error";
    static public String mobileRedirectName = "mobile-redirect";

    // predefined known TCP services.
	
	public static ServiceEntry tcpServices[] = {
	
		new ServiceEntry( "aol", 5190 ),
		new ServiceEntry( "bgp", 179 ),
		new ServiceEntry( "chargen", 19 ),
		new ServiceEntry( "cifs", 3020 ),
		new ServiceEntry( "citrix-ica", 1494 ),
		new ServiceEntry( "ctiqbe", 2748 ),
		new ServiceEntry( "daytime", 13 ),
		new ServiceEntry( "discard", 9 ),
		new ServiceEntry( "domain", 53 ),
		new ServiceEntry( "echo", 7),
		new ServiceEntry( "exec", 512 ),
		new ServiceEntry( "finger", 79 ),
		new ServiceEntry( "ftp", 21 ),
		new ServiceEntry( "ftp-data", 20 ),
		new ServiceEntry( "gopher", 70 ),
		new ServiceEntry( "h323", 1720 ),
		new ServiceEntry( "hostname", 101 ), 
		new ServiceEntry( "www/http", 80 ),
		new ServiceEntry( "https", 443  ),
		new ServiceEntry( "ident", 113  ),
		new ServiceEntry( "imap4", 143  ),
		new ServiceEntry( "irc", 194  ),
		new ServiceEntry( "kerberos", 750  ),
		new ServiceEntry( "klogin", 543  ),
		new ServiceEntry( "kshell", 544  ),
		new ServiceEntry( "ldap", 389  ),
		new ServiceEntry( "ldaps", 636  ),
		new ServiceEntry( "login", 513  ),
		new ServiceEntry( "lotusnotes", 1352 ),
		new ServiceEntry( "lpd", 515 ),
		new ServiceEntry( "netbios-ssn", 139 ),
		new ServiceEntry( "nntp", 119 ),
		new ServiceEntry( "pcanywhere-data", 5631 ),
		new ServiceEntry( "pim-auto-rp", 496 ),
		new ServiceEntry( "pop2", 109 ),
		new ServiceEntry( "pop3", 110 ),
		new ServiceEntry( "pptp", 1723 ),
		new ServiceEntry( "rsh/cmd", 514 ),
		new ServiceEntry( "rtsp", 554 ), 
		new ServiceEntry( "sip", 5060 ),
		new ServiceEntry( "smtp", 25 ),
		new ServiceEntry( "sqlnet", 1521  ),
		new ServiceEntry( "ssh", 22  ), 
		new ServiceEntry( "sunrpc", 111 ),
		new ServiceEntry( "tacacs", 49  ),
		new ServiceEntry( "talk", 517 ),
		new ServiceEntry( "telnet", 23 ),
		new ServiceEntry( "uucp", 540 ),
		new ServiceEntry( "whois", 43 ), 
		new ServiceEntry( "", -1 ) };
		

    // predefined known UDP services.
	
	public static ServiceEntry udpServices[] = {
	
		new ServiceEntry( "biff", 512 ),
		new ServiceEntry( "bootpc", 68 ),
		new ServiceEntry( "bootps", 67 ),
		new ServiceEntry( "cifs", 3020 ),
		new ServiceEntry( "discard", 9 ),
		new ServiceEntry( "dnsix", 195 ),
		new ServiceEntry( "domain", 53 ),
		new ServiceEntry( "echo", 7),
		new ServiceEntry( "www/http", 80 ),
		new ServiceEntry( "isakmp", 500 ),
		new ServiceEntry( "kerberos", 750 ),
		new ServiceEntry( "mobile-ip", 434 ),
		new ServiceEntry( "nameserver", 42  ),
		new ServiceEntry( "netbios-dgm", 138  ),
		new ServiceEntry( "netbios-ns", 137  ),
		new ServiceEntry( "ntp", 123  ),
		new ServiceEntry( "pcanywhere-status", 5632 ),
		new ServiceEntry( "pim-auto-rp", 496 ),
		new ServiceEntry( "radius", 1645 ),
		new ServiceEntry( "radius-acct", 1646 ),
		new ServiceEntry( "rip", 520 ),
		new ServiceEntry( "secureid-udp", 5510 ),
		new ServiceEntry( "sip", 5060 ),
		new ServiceEntry( "snmp", 161  ),
		new ServiceEntry( "snmptrap", 162 ),
		new ServiceEntry( "sunrpc", 111 ),
		new ServiceEntry( "syslog", 514 ),
		new ServiceEntry( "tacacs", 49  ),
		new ServiceEntry( "talk", 517 ),
		new ServiceEntry( "tftp", 69 ),
		new ServiceEntry( "time", 37 ),
		new ServiceEntry( "who", 513 ),
		new ServiceEntry( "xdmcp", 177 ),
		new ServiceEntry( "", -1 ) };
		
    // predefined ICMP types.
	
	public static ServiceEntry icmpTypes[] = {
		new ServiceEntry( alternateAddressType, alternateAddressName ),
		new ServiceEntry( conversionErrorType, conversionErrorName ),
		new ServiceEntry( echoType, echoName ),
		new ServiceEntry( echoReplyType, echoReplyName ),
		new ServiceEntry( informationReplyType, informationReplyName ),
		new ServiceEntry( informationRequestType, informationRequestName ),
		new ServiceEntry( maskReplyType, maskReplyName ),
		new ServiceEntry( maskRequestType, maskRequestName ),
		new ServiceEntry( mobileRedirectType, mobileRedirectName ),
		new ServiceEntry( parameterProblemType, parameterProblemName ),
		new ServiceEntry( redirectType, redirectName ),
		new ServiceEntry( routerAdvertisementType, routerAdvertisementName ),
		new ServiceEntry( routerSolicitationType, routerSolicitationName ),
		new ServiceEntry( sourceQuenchType, sourceQuenchName ),
		new ServiceEntry( timestampReplyType, timestampReplyName ),
		new ServiceEntry( timestampRequestType, timestampRequestName ),
		new ServiceEntry( timeExceededType, timeExceededName ),
		new ServiceEntry( tracerouteType, tracerouteName ),
		new ServiceEntry( unreachableType, unreachableName ),
		new ServiceEntry( "", -1 ) };

    // predefined IP protocols.
	
	public static ServiceEntry ipProtocols[] = {
		new ServiceEntry( "ah", 51  ),
		new ServiceEntry( "eigrp", 88  ),
		new ServiceEntry( "esp", 50  ),
		new ServiceEntry( "gre", 47  ),
		new ServiceEntry( "icmp", 1  ),
		new ServiceEntry( "igmp", 2  ),
		new ServiceEntry( "igrp", 9  ),
		new ServiceEntry( "ip", 0  ),
		new ServiceEntry( "ipinip", 4  ),
		new ServiceEntry( "ipsec", 50  ),
		new ServiceEntry( "nos", 94  ),
		new ServiceEntry( "ospf", 89  ),
		new ServiceEntry( "pcp", 108 ),
		new ServiceEntry( "pim", 103  ),
		// pptp is also defined above as TCP protocol
		new ServiceEntry( "pptp", 47 ),
		new ServiceEntry( "snp", 109 ),
		new ServiceEntry( "tcp", 6  ),
		new ServiceEntry( "udp", 17  ),
		new ServiceEntry( "", -1 ) };
			

	/**
	 * A table name may hold several '/'-separated aliases, and the requested name matches if it
	 * equals the whole entry or any one alias. Example with "www/http": "http" fails the first
	 * three tests, then "/http" is found at index 3, which equals 8 - 4 - 1, so 80 is returned;
	 * "www" matches by the prefix test.
	 */
	public static int findNumberInTable( String serviceName, ServiceEntry table[] ) {
		ServiceEntry serviceEntry;
		int 		pos = 0;
		while( true ) {
			serviceEntry = table[pos];
			// The loop has no upper bound and ends only at the sentinel, so an unknown name
			// returns -1; each table must keep its -1 entry last.
			if( serviceEntry.port == -1 )
				return( -1 );	// not found
			String tableEntryName = serviceEntry.name;
			// Entries are tried in array order and the first match wins.
			if( tableEntryName.equals(serviceName) )
				return( serviceEntry.port );
			else if( tableEntryName.indexOf( serviceName + '/' ) == 0 )
				return( serviceEntry.port );
			else if( tableEntryName.indexOf( '/' + serviceName + '/' ) > 0 )
				return( serviceEntry.port );
			else if( tableEntryName.indexOf( '/' + serviceName ) != -1 &&
				tableEntryName.indexOf( '/' + serviceName ) == 
				(tableEntryName.length() - serviceName.length() - 1) )
				return( serviceEntry.port );
			pos++;
		}
	}

	/**
	 * Returns the first entry with the number, cut at the first '/', so 80 gives "www", and in
	 * ipProtocols 50 gives "esp" and 47 gives "gre" rather than "ipsec" or "pptp". Asking for -1
	 * returns null because the sentinel test runs before the number test.
	 */
	public static String findNameInTable( int portNumberToFind, ServiceEntry table[] ) {
		ServiceEntry serviceEntry;
		int 		pos = 0;
		while( true ) {
			serviceEntry = table[pos];
			if( serviceEntry.port == -1 )
				return( null );	// not found
			if( serviceEntry.port == portNumberToFind ) {
				int slashPos = serviceEntry.name.indexOf( "/" );
				if( slashPos > -1 )
					return( serviceEntry.name.substring(0,slashPos) );
				return( serviceEntry.name );
			}
			pos += 1;
		}
	}						
    /**
     * Get a vector of all of the TCP service names known to the system
     * The ordering of the vector is the order in which the contents are listed in the
     * tcpServices array. The items in the vector are strings
     */
    public static Vector getTcpServiceNames() {
        // Built on the first call and reused afterward; the other three getters follow the same
        // pattern.
        if( tcpServiceNameCache == null ) {
            tcpServiceNameCache = buildTcpServiceNames();
        }
        return( tcpServiceNameCache );
    }

    /**
     * Get a vector of all of the UDP service names known to the system
     * The ordering of the vector is the order in which the contents are listed in the
     * udpServices array. The items in the vector are strings
     */
    public static Vector getUdpServiceNames() {
        if( udpServiceNameCache == null ) {
            udpServiceNameCache = buildUdpServiceNames();
        }
        return( udpServiceNameCache );
    }

    /**
     * Get a vector of all of the ICMP type names known to the system
     * The ordering of the vector is the order in which the contents are listed in the
     * icmpTypes array. The items in the vector are strings
     */
    public static Vector getIcmpTypeNames() {
        if( icmpTypeNameCache == null ) {
            icmpTypeNameCache = buildIcmpTypeNames();
        }
        return( icmpTypeNameCache );
    }

    /**
     * Get a vector of all of the IP protocol names known to the system
     * The ordering of the vector is the order in which the contents are listed in the
     * ipProtocols array. The items in the vector are strings
     */
    public static Vector getIpProtocolNames() {
        if( ipProtocolNameCache == null ) {
            ipProtocolNameCache = buildIpProtocolNames();
        }
        return( ipProtocolNameCache );
    }

    /**
     * Copies names up to the sentinel in array order, keeping alias entries whole, so "www/http"
     * appears as one string.
     */
    private static Vector buildTcpServiceNames() {
        Vector result = new Vector();
        int pos = 0;
        while( tcpServices[pos].port != -1 ) {
            result.addElement(tcpServices[pos].name );
            pos += 1;
        }
        return( result );
    }
    
    private static Vector buildUdpServiceNames() {
        Vector result = new Vector();
        int pos = 0;
        while( udpServices[pos].port != -1 ) {
            result.addElement(udpServices[pos].name );
            pos += 1;
        }
        return( result );
    }
    
    private static Vector buildIcmpTypeNames() {
        Vector result = new Vector();
        int pos = 0;
        while( icmpTypes[pos].port != -1 ) {
            result.addElement(icmpTypes[pos].name );
            pos++;
        }
        return( result );
    }
    
    private static Vector buildIpProtocolNames() {
        Vector result = new Vector();
        int pos = 0;
        while( ipProtocols[pos].port != -1 ) {
            result.addElement(ipProtocols[pos].name );
            pos += 1;
        }
        return( result );
    }
    
    /**
     * The protocol name is looked up in ipProtocols first. Example: ("tcp", "ssh") gives 6 and
     * then 22; ("pptp", anything) gives 47, which is none of 6, 17 or 1, so -1.
     */
    static public int getPortNumber( String protocolName, String serviceName ) {
        int protocolNumber = findNumberInTable( protocolName, ipProtocols );
        return( getPortNumberForProtocol( protocolNumber, serviceName ) );
    }
    
    /**
     * 6 selects tcpServices and 17 udpServices; every protocol number other than these and 1
     * returns -1.
     */
    static public int getPortNumberForProtocol( int protocolNumber, String serviceName ) {
        if( protocolNumber == 6 )
            return( findNumberInTable( serviceName, tcpServices ) );
        if( protocolNumber == 17 )
            return( findNumberInTable( serviceName, udpServices ) );
		// For ICMP the name is looked up among type names, so getPortNumber("icmp", "echo") gives
		// 8.
		if( protocolNumber == 1 )
			return( findNumberInTable( serviceName, icmpTypes ) );
		return( -1 );
	}
	
	/**
	 * Example: ("udp", 514) returns "syslog" and ("tcp", 514) returns "rsh", the part before the
	 * slash in "rsh/cmd".
	 */
	static public String getServiceNameForProtocol( String protocolName, int portNumber ) {
		int protocolNumber = findNumberInTable( protocolName, ipProtocols );
		return( getServiceName( protocolNumber, portNumber ) );
	}
	/**
	 * Returns null for any protocol number other than 6, 17 or 1, or when the selected table has
	 * no entry with that number.
	 */
	static public String getServiceName( int protocolNumber, int portNumber ) {
        if( protocolNumber == 6 )
            return( findNameInTable( portNumber, tcpServices ) );
        if( protocolNumber == 17 )
            return( findNameInTable( portNumber, udpServices ) );
		if( protocolNumber == 1 )
			return( findNameInTable( portNumber, icmpTypes ) );
		return( null );
	}
	
	/**
	 * Example: "echo" gives 8 here, while getTcpPortNumber("echo") gives 7 from the TCP table.
	 */
	static public int getIcmpTypeNumber( String icmpTypeName ) {
		return( findNumberInTable( icmpTypeName, icmpTypes ) );
	}
	
	/**
	 * Example: "tftp" returns -1 here because it is only in udpServices, where
	 * getUdpPortNumber("tftp") returns 69.
	 */
	static public int getTcpPortNumber( String serviceName ) {
		return( findNumberInTable( serviceName, tcpServices ) );
	}
	
	/**
	 * Example: 512 gives "exec" here, while getUdpServiceName(512) gives "biff".
	 */
	static public String getTcpServiceName( int portNumber ) {
		return( findNameInTable( portNumber, tcpServices ) );
	}
	
	static public int getUdpPortNumber( String serviceName ) {
		return( findNumberInTable( serviceName, udpServices ) );
	}

	static public String getUdpServiceName( int portNumber ) {
		return( findNameInTable( portNumber, udpServices ));
	}

	/**
	 * Alias names resolve to the same number as their partners, so "ipsec" and "esp" both give 50.
	 */
	static public int getIpProtocolNumber( String protocolName ) {
		return( findNumberInTable( protocolName, ipProtocols ) );
	}	
	
	/**
	 * Example: 3 gives "unreachable" and 30 gives "traceroute".
	 */
	static public String getIcmpTypeName( int typeNumber ) {
		return( findNameInTable( typeNumber, icmpTypes ));
	}		

	/**
	 * Example: 17 gives "udp"; an unlisted number such as 200 gives null.
	 */
	static public String getIpProtocolName( int protocolNumber ) {
		return( findNameInTable( protocolNumber, ipProtocols ));
	}		
}
