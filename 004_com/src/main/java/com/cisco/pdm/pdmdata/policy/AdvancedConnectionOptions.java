/*
 * Holds the name of the tcp-map that a policy class applies through "set connection
 * advanced-options". getCliString and getSummaryText render that name as a command and as a
 * summary line. setTcpMapName stores a new name and calls propagateModified. findObjectUsage
 * reports the owning policy map when a search asks for this tcp-map name.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;

import java.util.Vector;

public class AdvancedConnectionOptions extends PolicyFeature implements ObjectUsageFinder
{
	private String tcpMapName = "";

	public AdvancedConnectionOptions( String tcpMap )
	{
		super();

		tcpMapName = tcpMap;
	}

	public String getTcpMapName()
	{
		return( tcpMapName );
	}

	/**
	 * The key is the fixed command prefix and does not depend on the tcp-map name, so every
	 * instance has the same key.
	 */
	public String getObjectKey()
	{
		return( this.getCommandPrefix() );
	}

	public static String getCommandPrefix()
	{
		return( "set connection advanced-options" );
	}

	public void setTcpMapName( String name )
	{
		tcpMapName = name;
		propagateModified();
	}

	public String getCliString()
	{
		return( "set connection advanced-options " + tcpMapName );
	}

	public String getSummaryText()
	{
		return( "tcp normalization tcp-map " + this.tcpMapName );
	}

	public boolean equals( Object obj )
	{
		return( super.equals( obj ) &&
				tcpMapName.equals( ( ( AdvancedConnectionOptions )obj ).tcpMapName ) );
	}

	public String toString()
	{
		return( getCliString() );
	}

	public void findObjectUsage( int typeObjectBeingSearched,
								 String nameObjectBeingSearched,
								 Vector matches )
	{
		// The null check guards against a null name passed to the constructor. Searches with any
		// type code other than 15 add nothing.
		if ( 15 == typeObjectBeingSearched && tcpMapName != null &&
			 tcpMapName.equals( nameObjectBeingSearched ) )
		{
			ObjectUsage usage = new ObjectUsage();
			// getParent2 must return a PolicyClassMap, because the usage label takes the policy
			// map name from that parent's registry.
			usage.setUsage( this, "Policy Map " + ( ( PolicyClassMap )getParent2() ).getMapRegistry().getPolicyMapName() );
			matches.add( usage );
		}
	}
}
