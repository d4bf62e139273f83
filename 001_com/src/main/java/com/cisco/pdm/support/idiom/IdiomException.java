package com.cisco.pdm.support.idiom;

/**
 * Thrown when a request to the security device fails.
 */
public class IdiomException extends java.lang.Exception
{
	/** General error type. */
	public static final int TYPE_GENERAL = 0;
	/** Timeout error type. */
	public static final int TYPE_TIMEOUT = 1;
	/** Server error type. */
	public static final int TYPE_SERVER  = 2;
	
	private int type;
	
	/**
   * Ctor.
	 * @param msg Error text being returned.
	 * @param type Flag indicating the type of error thrown.
	 */
	public IdiomException(String msg, int type)
	{
	  super(msg);
	  this.type = type;
	}
	
	/**
	 * Get the exception type.
	 * @return Exception type.
	 */
	public int getType()
	{
	  return type;
	}
	
	/**
	 * Set the exception type.
	 * @param type Exception type.
	 */
	public void setType(int type)
	{
	  this.type = type;
	}
}
