/*
 * Models one inspected protocol by name and optional inspect map, and holds the static protocol
 * lists that decide which protocols a firewall supports and offers. The constructor lowercases the
 * name and looks up its ALL_PROTOCOLS spelling. getDisplayName and getLongDescription build labels
 * from these two names. getDescription builds the "inspect <name> [map]" text, which
 * getProtocolKey splits into the key that putProtocolInto stores. isSupported and isAvailable are
 * static checks against a Firewall's feature flags and device family, and RESTRICTED_PROTOCOLS is
 * filled once, at class initialization, from buildLegacyProtocolList.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/** Data model element for tracking an inspected protocol */
public class InspectProtocol extends PolicyObject
{
	/**
	 * Reference spellings; the constructor matches names against this list case-insensitively to
	 * set canonicalName.
	 */
	public static String[] ALL_PROTOCOLS = new String [] {
		"CTIQBE",
		"Cloud Web Security",
		"DCERPC",
		"Diameter",
		"DNS",
		"ESMTP",
		"FTP",
		"GTP",
		"H323 H225",
		"H323 RAS",
		"HTTP",
		"ICMP",
		"ICMP Error",
		"ILS", 
		"IM",
		"IP-Options",
		"IPSec-Pass-Thru",
		"IPv6",
		"LISP",
		"M3UA",
		"MMP",
		"MGCP",
		"NETBIOS",
		"PPTP",
		"RSH", 
		"RTSP", 
		"SCTP",
		"SKINNY",
		"SIP",
		"SMTP",
		"SNMP",
		"SQLNET",
		"STUN",
		"SUNRPC",
		"TFTP",
		"VXLAN",
		"WAAS",
		"XDMCP"
	};
        
    /**
     * ALL_PROTOCOLS minus Cloud Web Security and minus the PROTOCOLS_LEGACY entries other than SIP
     * and GTP, kept in the same order.
     */
    public static String[] PROTOCOLS_WITHOUT_CLOUD = new String[] {
            "DCERPC",
            "Diameter",
            "DNS",
            "ESMTP",
            "FTP",
            "GTP",
            "HTTP",
            "ICMP",
            "ICMP Error",
            "ILS",
            "IM",
            "IP-Options",
            "IPv6",
            "LISP",
            "M3UA",
            "NETBIOS",
            "PPTP",
            "RSH",
            "SCTP",
            "SIP",
            "SMTP",
            "SNMP",
            "SQLNET",
            "STUN",
            "SUNRPC",
            "TFTP",
            "VXLAN",
            "XDMCP"
    };
    
    /** protocol descriptions. Must match the order in ALL_PROTOCOLS array */
    public static String[] PROTOCOL_DESCRIPTIONS = new String [] {
		"<html>Computer Telephony Interface Quick Buffer Encoding. CTIQBE protocol is<br>used for Cisco IP SoftPhone or other Cisco TAPI/JTAPI applications to<br>communicate successfully with Cisco CallManager</html>",
		"Cloud Web Security",
		"Distributed Computing Environment Remote Procedure Call",
		"Diameter",
		"Domain Name Service",
		"Extended Simple Mail Transfer Protocol",
		"File Transfer Protocol",
		"GPRS Tunnelling Protocol",
		"<html>H.323 is a suite of protocols defined by the International<br>Telecommunication Union (ITU) for the transmission of real-time audio,<br>video and data information over packet switching-based networks.<br>H.225 call control signaling is used to setup connections between<br>H.323 endpoints.</html>",
		"<html>H.323 is a suite of protocols defined by the International<br>Telecommunication Union (ITU) for the transmission of real-time audio,<br>video and data information over packet switching-based networks.<br>RAS (Registration, Admission and Status) is the protocol between<br>endpoints and gatekeepers.</html>",
		"Hyper Text Transfer Protocol",
		"Internet Control Message Protocol",
		"Internet Control Message Protocol Error messages",
		"Internet Locator Service",
		"Instant Messenger",
		"IP Options",
		"IPSec Pass Thru",
		"Internet Protocol version 6",
		"Locator/ID Separation Protocol",
		"M3UA",
		"Mobility Multiplexing Protocol",
		"Media Gateway Control Protocol",
		"Network Basic Input/Output System",
		"Point-to-Point Tunneling Protocol",
		"Remote Shell (RSH) Traffic",
		"Real-Time Streaming Protocol",
		"SCTP",
		"<html>Skinny Client Control Protocol is a protocol used between Cisco<br>CallManager and Cisco VoIP phones.</html>",
		"Session Initiation Protocol",
		"Simple Mail Transfer Protocol",
		"Simple Network Management Protocol",
		"SQL*Net Traffic",
		"Session Traversal Utilities for NAT ",
		"SUN Remote Procedure Call (SUNRPC) Traffic",
		"Trivial File Transfer Protocol",
		"Virtual eXtensible Local Area Network Traffic",
		"Wide Area Application Services",
		"X Display Manager Control Protocol"
	};
    
    /** Legacy protocols, the source of RESTRICTED_PROTOCOLS */
	public static String[] PROTOCOLS_LEGACY = new String [] {
		"CTIQBE",
		"WAAS",
		"MGCP",
		"MMP",
		"RTSP",
		"SIP",
		"SKINNY",
		"H323 H225",
		"H323 RAS",
		"GTP",
		"IPSec-Pass-Thru"
	};
	
	/**
	 * Copies PROTOCOLS_LEGACY, dropping GTP (index 9) when feature 297 is enabled.
	 */
	 public static String[] buildLegacyProtocolList()
	 {
	     List protocols = new ArrayList();
	     
	     Collections.addAll( protocols, PROTOCOLS_LEGACY );
	     
	     // Index 9 is GTP only because of PROTOCOLS_LEGACY's current order, so reordering that
	     // array means changing this index too.
	     if ( Firewall.getInstance().isFeatureEnabled( 297 ))
	     {
	         protocols.remove( 9 );
	     }
	     
         // toArray fills this presized array, so the result has 10 entries with feature 297 and 11
         // without it.
         String[] prots = new String[protocols.size()];
         
         return (String[]) protocols.toArray( prots );
	 }

	static final String IPSEC_PASS_THRU = "IPSec-Pass-Thru";

    /** Legacy protocols that can be made unavailable by feature 216 */
    public static HashSet<String> RESTRICTED_PROTOCOLS = new HashSet<String>( Arrays.asList( buildLegacyProtocolList() ));

	/** list of protocols supported in basic mode */
	public static String[] BASIC_PROTOCOLS = new String[] {
		"FTP",
		"GTP",
		"HTTP",
		"MGCP",
		"SNMP"
	};

	/** Protocols supported with new inspect management */
	public static String[] PROTOCOLS_FULL = new String []
	{
	    "Cloud Web Security",
	    "DCERPC",
		"DNS",
		"ESMTP",
		"FTP",
		"GTP",
		"H323 H225",
		"H323 RAS",
		"HTTP",
		"Diameter",
		"SCTP",
		"IM",
		"IP-Options",
		"IPSec-Pass-Thru",
		"IPv6",
        "LISP",
        "M3UA",
		"MMP",
		"MGCP",
		"NETBIOS",
		"SKINNY",
		"SIP",
		"SNMP",
		"Radius-Accounting",
		"RTSP",
	};

	/** Protocols supported with new inspect management on a legacy ASA-SM */
	public static String[] PROTOCOLS_IPV4 = new String []
	{
		"DCERPC",
		"DNS",
		"ESMTP",
		"FTP",
		"GTP",
		"H323 H225",
		"H323 RAS",
		"HTTP",
		"IM",
		"IP-Options",
		"IPv6",
		"LISP",
		"MMP",
		"MGCP",
		"NETBIOS",
		"SKINNY",
		"SIP",
		"SNMP",
		"Radius-Accounting",
		"RTSP",
	};
	
	/** Additional protocols supported on the FWSM family */
	public static String[] PROTOCOLS_MINIMAL = new String [] 
	{
		"DCERPC",
		"H323 H225",
		"SIP",
	};

	/** Additional protocols supported on the FWSM family when feature 122 is enabled */
	public static String[] PROTOCOLS_MEDIA = new String [] 
	{
		"DCERPC",
		"ESMTP", 
		"H323 H225",
		"SIP", 
	};

	/** protocol name in lower case */
	private String name;
	/** protocol name in the case used by ALL_PROTOCOLS, if listed there */
	private String canonicalName;
	/** if set, the inspect map associated with this protocol */
	private String mapName = null;

    public InspectProtocol(String n ) 
	{
		this( n, null );
	}

	/**
	 * 
	 * @param n inspect protocol name
	 * @param mname if not null, inspect map name
	 */
	public InspectProtocol(String n, String mname ) 
	{
		// n must be non-null; the name is kept lowercased, so "H323 H225" is stored as "h323
		// h225".
		name = n.toLowerCase();
		mapName = mname;
        // Stays the lowercased name when no ALL_PROTOCOLS entry matches, e.g. "Radius-Accounting"
        // keeps "radius-accounting".
        canonicalName = name;
		for ( int i = 0 ; i <ALL_PROTOCOLS.length ; i++ )
		{
			if ( ALL_PROTOCOLS[i].equalsIgnoreCase( name ))
			{
			    canonicalName = ALL_PROTOCOLS[i];
				break;
			}
		}
	}

	/**
	 * getName
	 */
	public String getName()
	{
		return name;
	}

    /**
     * Feature 72 picks the label set: with it both H.323 variants become "H.323" and
     * IPSec-Pass-Thru and IP-Options keep their mixed case; without it only H323 H225 is renamed,
     * to "H.225". Anything unmatched falls through to uppercase, so "h323 ras" without feature 72
     * shows as "H323 RAS" and "ipv6" as "IPV6".
     */
    public String getDisplayName(Firewall fw)
    {
        if(fw.isFeatureEnabled(72)) {
            // name is lowercase, so equalsIgnoreCase is needed against these mixed-case constants.
            if ( name.equalsIgnoreCase( "H323 H225" ) || name.equalsIgnoreCase( "H323 RAS" ))
                return "H.323";
            else if ( name.equalsIgnoreCase( "SKINNY" ))
                return "SCCP (Skinny)";
            else if ( name.equalsIgnoreCase( IPSEC_PASS_THRU ))
                return "IPSec-Pass-Thru";
            else if ( name.equalsIgnoreCase( "IP-Options" ))
                return "IP-Options";
            else if ( name.equalsIgnoreCase( "Cloud Web Security" ))
                return "scansafe";
        }
        else {
            if ( name.equalsIgnoreCase( "SKINNY" ))
                return "SCCP (Skinny)";
            else if ( name.equalsIgnoreCase( "H323 H225" ))
                return "H.225";
            else if ( name.equalsIgnoreCase( "Cloud Web Security" ))
                return "scansafe";
        }

        return name.toUpperCase();
    }


    public String getObjectKey()
	{
		return objectKeyFor(name);
	}
	/**
	 *  Builds the object key for a protocol name
	 *  @param lcName protocol name
	 */
	public static String objectKeyFor(String lcName)
	{
		// Lowercases again so callers may pass any case; "FTP" gives "inspect ftp".
		return "inspect " + lcName.toLowerCase();
	}

	/**
	 *  setMapName. Note the null value is allowed
	 */
	public void setMapName( String name )
	{
		// A change is recorded when either value is null or the names differ, so setting null over
		// null still marks the object modified, while an equal non-null name leaves it untouched.
		if ( mapName == null || name == null || !mapName.equals( name ))
		{
			mapName = name;
			this.setModified();
		}
	}

	public boolean equals( Object o )
	{
		if ( !(o instanceof InspectProtocol ))
		{
			return false;
		}
		InspectProtocol p = (InspectProtocol)o;
		// Names compare case-insensitively and map names through the inherited equalsNullable;
		// canonicalName takes no part in equality.
		if ( !name.equalsIgnoreCase( p.getName() )) return false;
		if ( !this.equalsNullable( mapName, p.mapName )) return false;
		return true;
	}

	/**
	 *  getInspectMap may return null
	 */
	@JsonProperty( value = "inspectMap" )
	@ConfigAttribute(kind = ObjectType.INSPECT_MAP )
	public InspectPolicyMap getInspectMap()
	{
		if ( mapName == null ) return null;

		// The map is resolved by lowercase protocol name and map name on the device returned by
		// MainFrameController.getFirePowerDevice().
		return MainFrameController.getFirePowerDevice().getPolicy( name.toLowerCase(), mapName );
	}
	
	/**
	 * Returns the inspect map name, may be null.
	 */
	public String getMapName()
	{
	    return mapName;
	}

	/**
	 * isSupported. Test if protocol is in the supported protocol lists
	 */
	public static boolean isSupported( String protocol, Firewall fw )
	{
		String[] protocols;
		// Feature 72 selects the extended lists, PROTOCOLS_IPV4 when isLegacyAsaSm and
		// PROTOCOLS_FULL otherwise; without it only BASIC_PROTOCOLS apply. Matching ignores case,
		// so "ftp" and "FTP" both pass.
		if ( fw.isFeatureEnabled( 72 )) 
		{
			if ( fw.isLegacyAsaSm() ) 
			{
				protocols = PROTOCOLS_IPV4;
			} 
			else 
			{
				protocols = PROTOCOLS_FULL;
			}
		}
		else
		{
			protocols = BASIC_PROTOCOLS;
		}
		for ( int i = 0 ; i <protocols.length ; i++ ) 
		{
			if ( protocols[i].equalsIgnoreCase( protocol )) 
			{
				return true;
			}
		}

		// special case. FWSM family supports additional protocols
		if ( fw.isFwsmFamily() ) 
		{
		    // Reached only after the main list fails. For example, without feature 72 "SIP" is
		    // absent from BASIC_PROTOCOLS but still passes on an isFwsmFamily device, since it is
		    // in both extra lists.
		    if ( fw.isFeatureEnabled( 122 ))
		    {
		        protocols = PROTOCOLS_MEDIA;
		    }
		    else
		    {
		        protocols = PROTOCOLS_MINIMAL;
		    }
		    for ( int i = 0 ; i <protocols.length ; i++ ) 
            {
                if ( protocols[i].equalsIgnoreCase( protocol ))
                {
                    return true;
                }
            }
		}

		return false;
	}


	/**
	 * isAvailable
	 */
	public static boolean isAvailable(String n, Firewall fw)
	{
		// Name checks here use exact, case-sensitive equals against the ALL_PROTOCOLS spellings,
		// SIP excepted, so a lowercase "mmp" skips the MMP rules. Each rule can only reject or,
		// for SIP, accept early; a name that reaches the end is available.
		if ( !fw.isFeatureEnabled( 72 )) 
		{
			if ( n.equals( "IM" ) || n.equals( IPSEC_PASS_THRU ) || n.equals( "MMP" ))
				return false;
		}
		// the following 3 need both their feature and the command builder capability
		if( n.equals( "Diameter" ) && !( fw.isFeatureEnabled( 318 ) && fw.getCommandBuilder().isCarrierCapable()))
			return false;
		if( n.equals( "SCTP" ) && !( fw.isFeatureEnabled( 314 ) && fw.getCommandBuilder().isCarrierCapable()))
			return false;
		if( n.equals( "M3UA" ) && !( fw.isFeatureEnabled( 333 ) && fw.getCommandBuilder().isCarrierCapable()))
			return false;	
		if( n.equals( "STUN" ) && !( fw.isFeatureEnabled( 329 )))
			return false;
		if ( !fw.isFeatureEnabled( 155 ) && n.equals( "MMP" )) 
			return false;
		// && binds tighter than ||, so these are three separate rejections: ICMP Error on a
		// secondary-state isAsaFamily device, GTP without carrier capability, and SMTP off the
		// FWSM family.
		if ( n.equals( "ICMP Error" ) && fw.isSecondaryState() && fw.isAsaFamily() ||
			 n.equals( "GTP" ) && !fw.getCommandBuilder().isCarrierCapable() ||
			 n.equals( "SMTP" ) && !fw.isFwsmFamily() )
		{
			return false;
		}
		if ( n.equals( "WAAS" ) && !fw.isFeatureEnabled( 119 ))
		{
			return false;
		}
        if ( n.equals( "IPv6" ) && !fw.isFeatureEnabled( 131 ))
        {
            return false;
        }
        if ( n.equals( "IP-Options" ) && !fw.isFeatureEnabled( 180 ))
        {
            return false;
        }
        if ( fw.isLegacyAsaSm() && n.equals(IPSEC_PASS_THRU) )
        {
            return false;
        }

        // Sits before the feature 216 check so that SIP, although in RESTRICTED_PROTOCOLS, stays
        // available when AppState is enabled and feature 288 is on. Returning true here skips
        // every later rule, and the flag is read from Firewall.getInstance() rather than fw.
        if ( n.equalsIgnoreCase( "SIP" ) && AppState.isEnabled() && 
             Firewall.getInstance().isFeatureEnabled( 288 ))
        {
            return true;
        }
        // Legacy names are hidden when feature 216 and AppState are both on. GTP is left out of
        // this set when feature 297 was on at class initialization.
        if ( fw.isFeatureEnabled( 216 ) && 
                AppState.isEnabled() && RESTRICTED_PROTOCOLS.contains( n ))
        {
            return false;
        }

        // Both the "scansafe" alias and the ALL_PROTOCOLS spelling are gated by feature 231.
        if (( n.equals( "scansafe" ) || n.equals( "Cloud Web Security" )) && !fw.isFeatureEnabled( 231 ))
        {
            return false;
        }
        
        if ( n.equals( "VXLAN" ) && !fw.isFeatureEnabled( 281 ))
        {
            return false;
        }
        if ( n.equals( "LISP" ) && !fw.isFeatureEnabled( 320 ))
        {
            return false;
        }
        
		return true;
	}

	/**
	 * getDescription
	 */
	public String getDescription()
	{
		// Always appends a space, then the map name if there is one, giving "inspect ftp " or
		// "inspect ftp mymap".
		return objectKeyFor(name) + " " + (( mapName != null ) ? mapName : "" );
	}

    public String getLongDescription()
    {
        // Uses the ALL_PROTOCOLS spelling, e.g. "Inspect DNS Map m1". A "scansafe" name, which is
        // not in that list, is shown as Cloud Web Security.
        String desc = "Inspect " + canonicalName;
        
        if ( canonicalName.equalsIgnoreCase( "scansafe" ))
        {
            desc = "Inspect Cloud Web Security";
        }
        if ( mapName != null )
        {
            return desc + " Map " + mapName;
        }
        else
        {
            return desc;
        }
    }


	public String toString()
	{
		return getDescription();
	}
	
	/**
	 *  getProtocolKey: Kind of hacky. Extracts protocol token from the description
	 */
	private String getProtocolKey()
	{
		// The tokens come from getDescription: "inspect", the words of the lowercase name, then
		// the map name if any.
		String command = getDescription().trim();
		// usually the second token is the protocol; a few cases use a longer key when a third token exists
		StringTokenizer st = new StringTokenizer( command, " ");
		st.nextToken();   // skip first token
		String protocol = st.nextToken();
		// A third token is either a second name word or a map name. Traces: "inspect h323 h225 m"
		// gives "h323 h225", "inspect ftp m" gives "ftp", and "inspect http" gives "http" without
		// entering this branch.
		if ( st.hasMoreTokens() )
		{
			String optionKey = st.nextToken();
			// h323 expansion to 3 tokens
			if ( protocol.equalsIgnoreCase( "h323" ))
			{
				protocol = protocol + " " + optionKey;
			}
			else if ( this instanceof DnsSnoopInspect )
			{
				protocol = "dns dynamic-filter-snoop";
			}
			else if ( command.startsWith( "inspect ftp strict" ))
			{
				protocol = "ftp strict";
			}
            else if ( command.startsWith( "inspect icmp error" ))
            {
                protocol = "icmp error";
            }
		}
		return protocol;
	}

	/**
	 *  Stores the protocol key under "protocol"
	 */
	public void putProtocolInto( HashMap<String, Object> values )
	{
		// The key goes under "protocol" and replaces any value already there.
		values.put( "protocol", getProtocolKey() );
	}
}
