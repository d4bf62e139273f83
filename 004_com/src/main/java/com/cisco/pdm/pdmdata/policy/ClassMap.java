/*
 * Holds the match criteria of one class-map and turns them into CLI lines. getCommandLines renders
 * the criteria into eight fixed slots. diffAgainst compares those slots index by index with a
 * peer: it first emits "no match" lines for stale slots and then "match" lines for new ones, along
 * with description and flow-destination lines. Most setters call propagateModified only when the
 * value changes. Static name/number tables back the precedence and DSCP lookups and the cached
 * choice lists. The map named class-default produces no commands at all.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * ClassMap - a class-map describing the traffic matched by a policy
 */
public class ClassMap extends ValidatorBase implements ObjectUsageFinder
{
	public final static int MAX_DESCRIPTION_LENGTH = 40;
	public final static int MAX_CLASS_MAPS = 200;
	static final public int PRECEDENCE_COUNT = 8;
	static final public int MIN_DSCP=0;
    static final public int MAX_DSCP=63;
    static final public int PRECEDENCE_BITS = 4;
    static final public int MIN_RTP_PORT=2000;
    static final public int MAX_PORT=65535;
    static final public int MIN_PORT = 0;
    static final public int MAX_RTP_PORT=16383;
    static final public String DEFAULT_CLASS_NAME = "class-default";

	private String name;
	private String description = "";
	private AccessControlList accessList;
	private boolean anyTraffic;
	private ServiceSpec portMatch;
	/**
	 * Elements must be Integer objects, because containsValue and joinValues cast each one.
	 * getPrecedences hands out this live vector, so changes made through it do not call
	 * propagateModified.
	 */
	private Vector precedences = new Vector();
	private Vector dscpValues = new Vector();

	/**
	 * -1 marks an unset bound, and the rtp match line is produced only when both bounds differ
	 * from -1.
	 */
	private int rtpMinPort = -1;
	private int rtpMaxPort = -1;
	private boolean defaultInspection = false;
	private String tunnelGroup;
	private boolean matchFlowDestination;
	/**
	 * These lists are built lazily by getPrecedenceChoices and getDscpChoices and shared by all
	 * instances; each entry reads like "3  (flash)".
	 */
	static public Vector precedenceChoices;
	static public Vector dscpChoices;

	// additional commands kept with this class map
	private Vector extraCommands = new Vector();

	// flags a class map that cannot be edited
	private boolean readOnly = false;

	/**
	 * Every lookup loop stops at the entry whose value is -1, so that entry must stay last and its
	 * empty name is never matched.
	 */
	public static NameValue[] PRECEDENCE_TABLE =
	{
		new NameValue( "routine", 0 ),
		new NameValue( "priority", 1 ),
		new NameValue( "immediate", 2 ),
		new NameValue( "flash", 3 ),
		new NameValue( "flash-override", 4 ),
		new NameValue( "critical", 5 ),
		new NameValue( "internet", 6 ),
		new NameValue( "network", 7 ),
		new NameValue( "", -1 )
	};

	/**
	 * The same rule applies here as in PRECEDENCE_TABLE: lookups scan in table order, stop at the
	 * -1 entry, and return the first match.
	 */
	public static NameValue[] DSCP_TABLE =
	{
		new NameValue( "af11", 10 ), // same as 1010
		new NameValue( "af12", 12 ),
		new NameValue( "af13", 14 ),
		new NameValue( "af21", 18 ),
		new NameValue( "af22", 20 ),
		new NameValue( "af23", 22 ),
		new NameValue( "af31", 26 ),
		new NameValue( "af32", 28 ),
		new NameValue( "af33", 30 ),
		new NameValue( "af41", 34 ),
		new NameValue( "af42", 36 ),
		new NameValue( "af43", 38 ),
		new NameValue( "cs1", 8 ), // 1000
		new NameValue( "cs2", 16 ), // 10000
		new NameValue( "cs3", 24 ), // 11000
		new NameValue( "cs4", 32 ), // 100000
		new NameValue( "cs5", 40 ), // 101000
		new NameValue( "cs6", 48 ), // 110000
		new NameValue( "cs7", 56 ), // 111000
		new NameValue( "default", 0 ), // 000000
		new NameValue( "ef", 46 ), // 101110
		new NameValue( "", -1 )
	};

	/**
	 * The name is checked before any field is set, and the object name becomes "class-map " plus
	 * the name.
	 */
	public ClassMap( String theName )
	{
        if ( !isValidName(theName) )
        {
            throw new IllegalArgumentException( "Invalid name for class-map" );
        }
		name = theName;
		setObjectName( "class-map " + theName );
	}

	public String getName()
	{
		return( name );
	}

	public String getDescription()
	{
		return( description );
	}

	public void setDescription( String description )
	{
		if ( !( this.description.equals( description ) ) )
		{
	        this.description = description;
	        propagateModified();        
		}
	}


	public void setAccessList( AccessControlList acl )
	{
		if ( accessList != acl )
		{
			accessList = acl;
			propagateModified();
		}
	}

	public AccessControlList getAccessList()
	{
		return( accessList );
	}

	public void setPortMatch( ServiceSpec port )
	{
		// A null current value always counts as a change, so setting null when the value is
		// already null still marks the object modified.
		if ( ( portMatch == null ) || !( portMatch.equals( port ) ) )
		{
	        portMatch = port;
	        propagateModified();
		}
	}

	public ServiceSpec getPortMatch()
	{
		return( portMatch );
	}

	/**
	 * Duplicates are ignored: adding 3 twice leaves one entry and marks the object modified once.
	 */
	public void addPrecedence( int precedence )
	{
		if ( !containsValue( precedence, precedences ) )
		{
			precedences.add( new Integer( precedence ) );
			propagateModified();
		}
	}

	public Vector getPrecedences()
	{
		return( precedences );
	}

	/**
	 * Stores the caller's vector itself, with no duplicate check, and marks the object modified
	 * even when the contents are unchanged.
	 */
	public void setPrecedences( Vector values )
	{
		precedences = values;
		propagateModified();
	}

	public void addDscp( int dscpValue )
	{
		if ( !containsValue( dscpValue, dscpValues ) )
		{
			dscpValues.add( new Integer( dscpValue ) );
			propagateModified();
		}
	}

	public void setDscpValues( Vector values )
	{
		dscpValues = values;
		propagateModified();
	}

	public Vector getDscpValues()
	{
		return( dscpValues );
	}

	/**
	 * Does a linear scan that compares int values, so every element must be an Integer.
	 */
	private boolean containsValue( int value, Vector values )
	{
		for ( int i = 0; i < values.size(); i++ )
		{
			if ( ( ( Integer )values.elementAt( i ) ).intValue() == value )
				return( true );
		}
		return( false );
	}

	public void setDefaultInspection( boolean def )
	{
		if ( defaultInspection != def )
		{
			defaultInspection = def;
			propagateModified();
		}
	}

	public boolean isDefaultInspection()
	{
		return( defaultInspection );
	}

	public void setAnyTraffic( boolean anyTraffic )
	{
		if ( this.anyTraffic != anyTraffic )
		{
			this.anyTraffic = anyTraffic;
			propagateModified();
		}
	}

	public boolean isAnyTraffic()
	{
		return( anyTraffic );
	}

	/**
	 * Marks the object modified when either bound changes.
	 */
	public void setRtpRange( int min, int max )
	{
		if ( ( rtpMinPort != min ) || ( rtpMaxPort != max ) )
		{
			rtpMinPort = min;
			rtpMaxPort = max;
			propagateModified();
		}
	}

	public int getRtpMinPort()
	{
		return( rtpMinPort );
	}

	public int getRtpMaxPort()
	{
		return( rtpMaxPort );
	}

    public boolean isValidName(String str) {
        return true;
    }

	/**
	 * Compares the name, the description and every match criterion; extraCommands and readOnly are
	 * not part of equality.
	 */
	public boolean equals( Object obj )
	{
		if ( ( obj == null ) || !( obj instanceof ClassMap ) )
			return( false );

		ClassMap other = ( ClassMap )obj;

		return( equalsNullSafe( name, other.name ) &&
				equalsNullSafe( description, other.description ) &&
				equalsNullSafe( accessList, other.accessList ) &&
				anyTraffic == other.anyTraffic &&
				equalsNullSafe( portMatch, other.portMatch ) &&
				FirewallUtils.equalVectors( precedences, other.precedences ) &&
				FirewallUtils.equalVectors( dscpValues, other.dscpValues ) &&
				defaultInspection == other.defaultInspection &&
				rtpMinPort == other.rtpMinPort &&
				rtpMaxPort == other.rtpMaxPort &&
				equalsNullSafe( tunnelGroup, other.tunnelGroup ) &&
				matchFlowDestination == other.matchFlowDestination );
	}

	public Object clone()
	{
		// All vectors are copied, so adding values to the clone leaves the original's lists
		// unchanged.
		ClassMap cloned = ( ClassMap )super.clone();
		cloned.precedences = ( Vector )precedences.clone();
		cloned.dscpValues = ( Vector )dscpValues.clone();
		cloned.extraCommands = ( Vector )extraCommands.clone();
		return( cloned );
	}

	/**
	 * Rebinds accessList to the entry in the parent FirewallConfig's global pool that has the same
	 * name. A parent node is required whenever accessList is set.
	 */
	public void updateReferences()
	{
		FirewallConfig fw = getParentNode();

		if ( accessList != null )
			accessList = fw.getGlobalPoolByName( accessList.getName() );
	}

	public String getObjectKey()
	{
		return( name );
	}

	public String toString()
	{
		return( "class-map " + name +
				"\t description" + description +
				( ( accessList != null ) ? ( "\t match acl=" + accessList.getName() ) : "" ) +
				"\t match port=" + portMatch );

	}

	/**
	 * Emits a single removal for the whole class-map; class-default is never removed.
	 */
	public void collectChanges( Vector responses )
	{
		if ( name.equals( ClassMap.DEFAULT_CLASS_NAME ) )
		{
			return;
		}

		String cmd = "no class-map " + name;

		setObjectName( null );

		addNewMessage( responses, cmd );
	}

	/**
	 * A null peer is replaced by an empty map of the same name whose slots are all empty, so no
	 * stale lines come out. Otherwise each non-empty peer slot that differs from this map's slot
	 * at the same index yields "no match" plus the peer line. Example: with peer precedences [1,3]
	 * and this map's [1], the slots read "precedence 1 3 " and "precedence 1 ", so "no match
	 * precedence 1 3 " is emitted.
	 */
	public void generateStaleCommands( ValidatorBase peer, Vector responses )
	{
		if ( ( peer != null ) && !( peer instanceof ClassMap ) )
			throw new IllegalArgumentException( "incorrect object in generateNoCommands" );

		if ( name.equals( ClassMap.DEFAULT_CLASS_NAME ) )
		{
			return;
		}

		ClassMap peerCMap = ( ClassMap )peer;
		if ( peerCMap == null )
			peerCMap = new ClassMap( name );

		// The flow line is withdrawn when this map drops it or when the tunnel group changed.
		if ( peerCMap.matchFlowDestination &&
			 ( !matchFlowDestination || !equalsNullSafe( peerCMap.tunnelGroup, tunnelGroup ) ) )
		{
			addMessage( responses, "no match flow ip destination-address" );
		}

		String[] peerCommands = peerCMap.getCommandLines();
		String[] commands = getCommandLines();

		// Both arrays come from getCommandLines and always have eight slots, so index i refers to
		// the same kind of criterion in each.
		for ( int i = 0; i < peerCommands.length; i++ )
		{
			if ( ( peerCommands[i].length() > 0 ) && !peerCommands[i].equals( commands[i] ) )
				addMessage( responses, "no match " + peerCommands[i] );
		}
	}

	public void generateNewCommands( ValidatorBase peer, Vector responses )
	{
		if ( ( peer != null ) && !( peer instanceof ClassMap ) )
			throw new IllegalArgumentException( "incorrect object in generateNewCommands" );

		if ( name.equals( ClassMap.DEFAULT_CLASS_NAME ) )
		{
			return;
		}

		ClassMap peerCMap = ( ClassMap )peer;
		if ( peerCMap == null )
			peerCMap = new ClassMap( name );

		// The description line is produced from the {0} template before any match line.
		compareStringsDefaultMsg( responses, peerCMap.getDescription(),
								  description, "description {0}" );

		String[] peerCommands = peerCMap.getCommandLines();
		String[] commands = getCommandLines();

		// This mirrors the stale pass: each non-empty slot of this map that differs from the
		// peer's yields "match" plus the line. Continuing the example, "match precedence 1 "
		// follows the earlier removal.
		for ( int i = 0; i < commands.length; i++ )
		{
			if ( ( commands[i].length() > 0 ) && !commands[i].equals( peerCommands[i] ) )
				addMessage( responses, "match " + commands[i] );
		}

		// The flow line is added after the match lines when it is newly set or when the tunnel
		// group changed, pairing with the removal in generateStaleCommands.
		if ( matchFlowDestination &&
			 ( !peerCMap.matchFlowDestination ||
			   !equalsNullSafe( peerCMap.tunnelGroup, tunnelGroup ) ) )
			addMessage( responses, "match flow ip destination-address" );
	}

	public void diffAgainst( ValidatorBase peer, Vector responses )
	{
		if ( ( peer != null ) && !( peer instanceof ClassMap ) )
			throw new IllegalArgumentException( "incorrect object in generateDelta" );

		// Stale lines go first so that removals come before the matching additions in responses.
		generateStaleCommands( peer, responses );
		generateNewCommands( peer, responses );
	}

	/**
	 * The slot order is fixed and shared by both diff passes, and an empty string marks an unset
	 * criterion. Adding or reordering slots changes which criteria get compared with each other.
	 */
	private String[] getCommandLines()
	{
		return( new String[]
				{
					defaultInspection ? "default-inspection-traffic" : "",
					( accessList != null ) ? "access-list " + accessList.getName() : "",
					( portMatch != null )
					  ? ( "port " + portMatch.getOwner() + " " + portMatch.getDisplayName() ) : "",
					( precedences.size() > 0 ) ? ( "precedence " + joinValues( precedences ) ) : "",
					( dscpValues.size() > 0 ) ? ( "dscp " + joinValues( dscpValues ) ) : "",
					( ( rtpMinPort != -1 ) && ( rtpMaxPort != -1 ) ) ? ( "rtp " + rtpMinPort + " " + rtpMaxPort ) : "",
					( tunnelGroup != null ) ? ( "tunnel-group " + tunnelGroup ): "",
					anyTraffic ? "any" : ""
				} );
	}

	/**
	 * Each value is followed by a space, so [1,3] gives "1 3 " with a trailing space; an empty
	 * vector gives an empty string.
	 */
	private static String joinValues( Vector values )
	{
		String joined = "";
		for ( int i = 0; i < values.size(); i++ )
			joined += ( ( ( Integer )values.elementAt( i ) ).intValue() + " " );
		return( joined );
	}

	/**
	 * Tells a parent RuleContainer that this map was removed; with no parent, or a parent of
	 * another type, it does nothing.
	 */
	public void notifyPolicyMap()
	{
		DataObject parent = getParent2();

		if ( ( parent != null ) && ( parent instanceof RuleContainer ) )
			( ( RuleContainer )parent ).notifyRuleRemoved( this );
	}

	private static Vector buildPrecedenceChoices()
	{
		Vector ret = new Vector();

		for ( int i = 0; PRECEDENCE_TABLE[i].value != -1; i++ )
			ret.addElement( PRECEDENCE_TABLE[i].value + "  (" + PRECEDENCE_TABLE[i].name + ")" );

		return( ret );
	}

	/**
	 * Not synchronized; the first call builds the list and later calls return the same vector,
	 * here eight entries from "0  (routine)" to "7  (network)".
	 */
	public static Vector getPrecedenceChoices()
	{
		if ( precedenceChoices == null )
			precedenceChoices = buildPrecedenceChoices();
		return( precedenceChoices );
	}

	public static int precedenceValue( String precedence )
	{
		return( lookupValue( precedence, PRECEDENCE_TABLE ) );
	}

	public static String precedenceName( int value )
	{
		return( lookupName( value, PRECEDENCE_TABLE ) );
	}

	private static Vector buildDscpChoices()
	{
		Vector ret = new Vector();

		for ( int i = 0; DSCP_TABLE[i].value != -1; i++ )
			ret.addElement( DSCP_TABLE[i].value + "  (" + DSCP_TABLE[i].name + ")" );

		return( ret );
	}

	public static Vector getDscpChoices()
	{
		if ( dscpChoices == null )
			dscpChoices = buildDscpChoices();
		return( dscpChoices );
	}

	public static int dscpValue( String code )
	{
		return( lookupValue( code, DSCP_TABLE ) );
	}

	public static String dscpName( int value )
	{
		return( lookupName( value, DSCP_TABLE ) );
	}

	/**
	 * Returns -1 for an unknown name; for example lookupValue("flash", PRECEDENCE_TABLE) gives 3
	 * and "bogus" gives -1.
	 */
	public static int lookupValue( String name, NameValue[] table )
	{
		for ( int i = 0; table[i].value != -1; i++ )
		{
			if ( table[i].name.equals( name ) )
				return( table[i].value );
		}
		return( -1 );
	}

	/**
	 * Returns null when no entry has the value; for example dscpName(46) gives "ef" and
	 * dscpName(1) gives null.
	 */
	public static String lookupName( int value, NameValue[] table )
	{
		for ( int i = 0; table[i].value != -1; i++ )
		{
			if ( table[i].value == value )
				return( table[i].name );
		}
		return( null );
	}

	public String getTunnelGroup()
	{
		return( tunnelGroup );
	}

	/**
	 * Setting the tunnel group to null also turns off matchFlowDestination in the same step; other
	 * changes leave that flag alone.
	 */
	public void setTunnelGroup( String tunnelGroup )
	{
		if ( !equalsNullSafe( this.tunnelGroup, tunnelGroup ) )
		{
			this.tunnelGroup = tunnelGroup;
			if ( tunnelGroup == null )
				matchFlowDestination = false;
	        propagateModified();
		}
	}

	public boolean isMatchFlowDestination()
	{
		return( matchFlowDestination );
	}

	public void setMatchFlowDestination( boolean matchFlowDestination )
	{
		if ( this.matchFlowDestination != matchFlowDestination )
		{
			this.matchFlowDestination = matchFlowDestination;
	        propagateModified();
		}
	}

    /**
     * Adds one usage labelled "class map <name>" when the searched name matches the access list
     * name under code 1 or the tunnel group under code 11; other codes add nothing. The searched
     * name must not be null, because equals is called on it.
     */
    public void findObjectUsage( int typeObjectBeingSearched,
								 String nameObjectBeingSearched,
								 Vector matches )
    {
        switch ( typeObjectBeingSearched )
        {
            case 1:
            {
                if ( ( accessList != null ) && nameObjectBeingSearched.equals( accessList.getName() ) )
                {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage( this, "class map " + getName() );
                    matches.add( usage );
                }
                break;
            }

            case 11:
            {
                if ( nameObjectBeingSearched.equals( tunnelGroup ) )
                {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage( this, "class map " + getName() );
                    matches.add( usage );
                }
                break;
            }
        }
    }


    /**
     * Extra commands are not part of equality or the command lines and do not mark the object
     * modified; clone gives the copy its own vector.
     */
    public void addExtraCommand( String cmd )
	{
		extraCommands.add( cmd );
	}

	public Vector getExtraCommands()
	{
		return( extraCommands );
	}

	public void setReadOnly(boolean readOnly)
	{
	    this.readOnly = readOnly;
	}

	public boolean isReadOnly()
	{
	    return readOnly;
	}
}
