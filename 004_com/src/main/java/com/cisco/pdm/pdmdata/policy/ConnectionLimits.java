/*
 * Holds the connection limits a policy class applies: zero means the default for each count, and
 * random sequence numbering is enabled by default. getCliString always writes all five settings.
 * getSummaryText and getSettingsList list only the settings that differ from the defaults, one as
 * a comma-separated line and the other as separate strings. Each setter calls propagateModified
 * only when the value actually changes.
 */
package com.cisco.pdm.pdmdata.policy;

import java.util.Vector;

public class ConnectionLimits extends PolicyFeature
{

	/**
	 * These initialisers read the static defaults, which are set when the class loads and so
	 * before any instance exists; the constructor then overwrites every field.
	 */
	private int maxConnections = ConnectionLimits.DEFAULT_MAX_CONNECTIONS;
	private int maxEmbryonic = ConnectionLimits.DEFAULT_MAX_EMBRYONIC;
	private int perClientMax = ConnectionLimits.DEFAULT_PER_CLIENT_MAX;
	private int perClientEmbryonic = ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC;
	private boolean randomSequenceNumber = ConnectionLimits.DEFAULT_RANDOM_SEQUENCE;

	/**
	 * These defaults are public and not final, and both the summaries and the field initialisers
	 * compare against their current values, while the "Default (...)" texts keep the values seen
	 * at class load.
	 */
	public static int DEFAULT_MAX_CONNECTIONS				= 0;
	public static int DEFAULT_MAX_EMBRYONIC					= 0;
	public static int DEFAULT_PER_CLIENT_MAX				= 0;
	public static int DEFAULT_PER_CLIENT_EMBRYONIC			= 0;
	public static boolean DEFAULT_RANDOM_SEQUENCE			= true;


	public static String ENABLE_TEXT	= "enable";
	public static String DISABLE_TEXT	= "disable";

	/**
	 * Built once at class initialisation, giving for example "Default (0)".
	 */
	public static String DEFAULT_MAX_CONN_TEXT				= "Default (" + DEFAULT_MAX_CONNECTIONS + ")";
	public static String DEFAULT_EMBRYONIC_TEXT				= "Default (" + DEFAULT_MAX_EMBRYONIC + ")";
	public static String DEFAULT_PER_CLIENT_TEXT			= "Default (" + DEFAULT_PER_CLIENT_MAX + ")";
	public static String DEFAULT_PER_CLIENT_EMBRYONIC_TEXT	= "Default (" + DEFAULT_PER_CLIENT_EMBRYONIC + ")";

	/**
	 * Values are stored as given without range checks, and construction does not call
	 * propagateModified.
	 */
	public ConnectionLimits( int maxConns, int maxEmbryonic, int perClientMax, int perClientEmbryonic,
							 boolean randomSequenceNumber )
	{
		super();

		this.maxConnections			= maxConns;
		this.maxEmbryonic			= maxEmbryonic;
		this.randomSequenceNumber	= randomSequenceNumber;
		this.perClientMax			= perClientMax;
		this.perClientEmbryonic		= perClientEmbryonic;
	}

	public int getMaxConnections()
	{
		return( maxConnections );
	}

	public int getMaxEmbryonic()
	{
		return( maxEmbryonic );
	}

	public int getPerClientMax()
	{
		return( perClientMax );
	}

	public int getPerClientEmbryonic()
	{
		return( perClientEmbryonic );
	}

	public boolean isRandomSequenceNumber()
	{
		return( randomSequenceNumber );
	}

	public String getObjectKey()
	{
		return( this.getCommandPrefix() );
	}

	public static String getCommandPrefix()
	{
		return( "set connection" );
	}

	public void setMaxConnections( int maxConnections )
	{
		if ( this.maxConnections != maxConnections )
		{
			this.maxConnections = maxConnections;
			propagateModified();
		}
	}

	public void setMaxEmbryonic( int maxEmbryonic )
	{
		if ( this.maxEmbryonic != maxEmbryonic )
		{
			this.maxEmbryonic = maxEmbryonic;
			propagateModified();
		}
	}

	public void setRandomSequenceNumber( boolean random )
	{
		if ( randomSequenceNumber != random )
		{
			randomSequenceNumber = random;
			propagateModified();
		}
	}

	public void setPerClientMax( int perClientMax )
	{
		if ( this.perClientMax != perClientMax )
		{
			this.perClientMax = perClientMax;
			propagateModified();
		}
	}

	public void setPerClientEmbryonic( int perClientEmbryonic )
	{
		if ( this.perClientEmbryonic != perClientEmbryonic )
		{
			this.perClientEmbryonic = perClientEmbryonic;
			propagateModified();
		}
	}

	/**
	 * The instanceof test runs first, so a null or foreign object returns false before
	 * super.equals is consulted.
	 */
	public boolean equals( Object obj )
	{
		if ( !( obj instanceof ConnectionLimits ) )
			return( false );
		ConnectionLimits other = ( ConnectionLimits )obj;
		return( super.equals( obj ) &&
				maxConnections == other.maxConnections &&
				maxEmbryonic == other.maxEmbryonic &&
				perClientMax == other.perClientMax &&
				perClientEmbryonic == other.perClientEmbryonic &&
				randomSequenceNumber == other.randomSequenceNumber );

	}

	/**
	 * Example: limits (100, 0, 0, 0, true) give "set connection conn-max 100 embryonic-conn-max 0
	 * per-client-max 0 per-client-embryonic-max 0 random-sequence-number enable".
	 */
	public String getCliString()
	{
		return( "set connection" +" conn-max "           + Integer.toString( maxConnections ) +
			" embryonic-conn-max "    + Integer.toString( maxEmbryonic ) +
			" per-client-max "        + Integer.toString( perClientMax ) +
			" per-client-embryonic-max " + Integer.toString( perClientEmbryonic ) +
			" random-sequence-number "                       + ( randomSequenceNumber ? ENABLE_TEXT : DISABLE_TEXT )
		);
	}

	/**
	 * Example: limits (100, 50, 0, 0, false) give "max connections 100, max embryonic 50, disable
	 * random-sequence-number"; when every setting is at its default the result is an empty string.
	 * A comma is inserted only when earlier text exists.
	 */
	public String getSummaryText()
	{
		String ret = "";

		if ( maxConnections != ConnectionLimits.DEFAULT_MAX_CONNECTIONS )
			ret += "max connections " + maxConnections;

		if ( maxEmbryonic != ConnectionLimits.DEFAULT_MAX_EMBRYONIC )
		{
			if ( ret.length() > 0 )
				ret += ", ";
			ret += "max embryonic " + maxEmbryonic;
		}

		if ( perClientMax != ConnectionLimits.DEFAULT_PER_CLIENT_MAX )
		{
			if ( ret.length() > 0 )
				ret += ", ";
			ret += "max per-client-connections " + perClientMax;
		}

		if ( perClientEmbryonic != ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC )
		{
			if ( ret.length() > 0 )
				ret += ", ";
			ret += "max per-client_embryonic " + perClientEmbryonic;
		}

		if ( !randomSequenceNumber )
		{
			if ( ret.length() > 0 )
				ret += ", ";
			ret += "disable random-sequence-number";
		}

		return( ret );
	}

	/**
	 * getSettingsList - generate a vector of Strings describing the non-defaul configuration
	 *
	 * @return a vector of strings
	 */
	public Vector getSettingsList()
	{
		// Follows the same default checks as getSummaryText, one string per setting; all defaults
		// give an empty vector.
		Vector ret = new Vector();

		if ( maxConnections != ConnectionLimits.DEFAULT_MAX_CONNECTIONS )
			ret.add( "max connections " + maxConnections );

		if ( maxEmbryonic != ConnectionLimits.DEFAULT_MAX_EMBRYONIC )
			ret.add( "max embryonic " + maxEmbryonic );

		if ( perClientMax != ConnectionLimits.DEFAULT_PER_CLIENT_MAX )
			ret.add( "max per client connections " + perClientMax );

		if ( perClientEmbryonic != ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC )
			ret.add( "max per client embryonic " + perClientEmbryonic );

		if ( !randomSequenceNumber )
			ret.add( "disable random-sequence-number" );

		return( ret );
	}

	public String toString()
	{
		return( getCliString() );

	}
}
