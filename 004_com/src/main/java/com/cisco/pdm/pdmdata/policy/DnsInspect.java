package com.cisco.pdm.pdmdata.policy;

/**
 *  DnsInspect - represents inspection of DNS with an optional maximum message length
 */
public class DnsInspect extends InspectProtocol
{
	/**
	 *  MIN_LENGTH - minimum DNS maximum-length value
	 */
	final public static int MIN_LENGTH = 512;

	/**
	 *  DEFAULT_LENGTH - default DNS maximum-length value
	 */
	final public static int DEFAULT_LENGTH = 512;

    /**
     * Upper bound that parseMaxLength passes to checkIntegerRange, with MIN_LENGTH as the lower
     * bound.
     */
    final public static int MAX_LENGTH = 65535;

	/**
	 * maxLength - maximum DNS message length in bytes, -1 if not set
	 */
	private int maxLength = -1;

	/**
	 *  DnsInspect - create a default inspect dns entry.
	 */
	public DnsInspect()
	{
		super("dns");
	}

	/**
	 *  @param maxLength, max DNS length
	 */
	public DnsInspect( int maxLength )
	{
		this();
		// A value of -1 keeps the entry unset, so getCliString writes no maximum-length clause.
		this.maxLength = maxLength;
	}

	public void setMaxLength( int maxLength )
	{
		// Only a real change marks the object modified, so setting the same value leaves it
		// unmodified.
		if ( this.maxLength != maxLength )
		{
			this.maxLength = maxLength;
			setModified();
		}
	}

	/**
	 * getMaxLength - length of the dns packet
	 *
	 * @return maxLength
	 */
	public int getMaxLength()
	{
		return( maxLength );
	}

	/**
	 * equals - are this object and the passed object equal?
	 *
	 * @param obj Object
	 *
	 * @return true if equal
	 */
	public boolean equals( Object obj )
	{
		if ( !super.equals( obj ) )
			return false;

		if ( !( obj instanceof DnsInspect ) )
			return false;

		DnsInspect other = ( DnsInspect )obj;

		if ( maxLength != other.maxLength )
			return false;

		return true;
	}

	/**
	 * getCliString - return the CLI command to set this object
	 *
	 * @return  -  the inspect command, with the maximum length if one is set
	 */
	public String getCliString()
	{
		// Example: maxLength 512 gives the inspect key followed by " maximum-length 512".
		if ( maxLength == -1 )
			return( InspectProtocol.inspectCommandFor( getProtocol() ) );
		else
			return( InspectProtocol.inspectCommandFor( getProtocol() ) + " maximum-length " + maxLength );
	}

	public static int parseMaxLength( String maxLength )
	{
		return( com.cisco.pdm.pdmdata.collection.ValidatorBase.checkIntegerRange( maxLength, DnsInspect.MIN_LENGTH, DnsInspect.MAX_LENGTH ) );
	}
}
