package com.cisco.pdm.pdmdata;

/**
 * 
 * This class represents a CLI command exception
 */
@SuppressWarnings ("serial")
public class CliException extends Exception
{
	public static final int SEVERITY_LOW = 0;
	public static final int SEVERITY_MEDIUM = 1;
	public static final int SEVERITY_HIGH = 2;
	public static final int SEVERITY_CRITICAL = 3;
	
	// -1 matches none of the SEVERITY constants, so every isX check returns false while it is
	// kept.
	private int severity = -1;
	private String detail = null;
	private boolean flag = false;
	
	/**
	 * Constructor
	 * @param message is an error message related to the exception
	 */	
	public CliException(String message)
	{
		// Severity defaults to SEVERITY_HIGH.
		this(message, SEVERITY_HIGH);
	}

	/**
	 * Constructor
	 * @param message is an error message related to the exception
	 * @param severity is an error severity code related to the exception
	 * @see CliException#SEVERITY_CRITICAL	  
	 * @see CliException#SEVERITY_HIGH	  
	 * @see CliException#SEVERITY_LOW	  
	 * @see CliException#SEVERITY_MEDIUM	  
	 */
	public CliException(String message, int severity)
	{
		super(message);
		this.severity = severity;
	}

	/**
	 * Constructor
	 * @param message is an error message related to the exception
   	 * @param detail is an additional error information
	 * @param severity is an error severity code related to the exception
	 * @see CliException#SEVERITY_CRITICAL	  
	 * @see CliException#SEVERITY_HIGH	  
	 * @see CliException#SEVERITY_LOW	  
	 * @see CliException#SEVERITY_MEDIUM	  
	 */
	public CliException(String message, String detail, int severity)
	{
		super(message);
		this.detail = detail;
		this.severity = severity;
	}

	/**
	 * Constructor
	 * @param flag is a boolean flag related to an exception type
	 */	
	public CliException(boolean flag)
	{
		// Leaves message and detail null and keeps severity at -1, so only the flag carries
		// information.
		this.flag = flag;
	}
	
	/**
	 * @return is an exception severity type
	 */
	public int getSeverity()
	{
		return severity;
	}

	/**
	 * @return true if the exception severity type is HIGH
	 */
	public boolean isHigh()
	{
		return severity == SEVERITY_HIGH;
	}

	/**
	 * @return true if the exception severity type is MEDIUM
	 */
	public boolean isMedium()
	{
		return severity == SEVERITY_MEDIUM;
	}

	/**
	 * @return true if the exception severity type is LOW
	 */
	public boolean isLow()
	{
		return severity == SEVERITY_LOW;
	}

	public boolean isCritical()
	{
		return severity == SEVERITY_CRITICAL;
	}
	
	// True for the constructors that take no detail, and also when null is passed as detail.
	public boolean hasNoDetail()
	{
		return detail == null;
	}

	public String getDetail()
	{
		return detail;
	}

	/**
	 * 
	 * @return exception flag associated with the exception object
	 */	
	public boolean isFlag()
	{
		return flag;
	}

    /** A suppressed CLI error is reported as a warning (ApiStartup); nothing suppresses one yet. */
    private boolean suppressed = false;
    public boolean isSuppressed() { return suppressed; }
}
