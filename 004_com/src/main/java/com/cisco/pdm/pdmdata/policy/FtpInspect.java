package com.cisco.pdm.pdmdata.policy;

/**
 *  FtpInspect - represents a simple Inspection of ftp, in either strict or non strict mode
 */
public class FtpInspect extends InspectProtocol
{
	/**
	 * strictMode - true if enabling strict mode
	 */
	private boolean strictMode = false;

	/**
	 *  FtpInspect - create a default inspect ftp entry.
	 */
	public FtpInspect()
	{
		super("ftp");
	}

	/**
	 *  @param strictMode - true if enabling strict mode
	 */
	public FtpInspect(boolean strictMode)
	{
		this();
		this.strictMode = strictMode;
	}

	/**
     * @param parameter - extra parameter appended to the inspect command */
    public FtpInspect(String parameter)
    {
        // Strict mode stays off. getCliString appends the parameter after the mode text.
        super("ftp", parameter);

        strictMode = strictMode;
    }

	public void setStrictMode( boolean strict )
	{
		// Only a real change marks the object modified.
		if ( strictMode != strict )
		{
			strictMode = strict;
			setModified();
		}
	}

	public boolean isStrictMode()
	{
		return( strictMode );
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

		if ( !( obj instanceof FtpInspect ) )
			return false;

		FtpInspect other = ( FtpInspect )obj;

		if ( strictMode != other.strictMode )
			return false;

		return true;
	}

	/**
	 * getCliString - return the CLI command to set this object
	 *
	 * @return  -  the inspect command with the strict flag and parameter, if any
	 */
	public String getCliString()
	{
		// Strict with no parameter gives the key plus " strict ". Non-strict gives the key plus "
		// ", then the parameter if one is set.
		return( InspectProtocol.inspectCommandFor( getProtocol() ) +
				( strictMode ? " strict " : " " ) +
				( getInspectMapName() != null ? getInspectMapName() : "" ) );
	}
}
