package com.cisco.launcher;

/**
 * This class manages connection information.
 * ConnectionInfo
 */
class ConnectionInfo
{
	/**
	 * Connection information
	 */
	private String firstLine = "";
	private String secondLine = "";
	private String thirdLine = "";
	
	/**
	 * Constructor
	 */
	public ConnectionInfo()
	{
		
	}
	
	/**
	 * Get first line
	 * @return Returns first line.
	 */
	public String getFirst()
	{
		return this.firstLine;
	}

	/**
	 * Get second line
	 * @return Return second line.
	 */
	public String getSecond()
	{
		return this.secondLine;
	}
	
	public String getThird()
	{
		return this.thirdLine;
	}
	
	/**
	 * Set first line.
	 * @param value
	 */
	public void setFirst(String value)
	{
		this.firstLine = value;
	}
	
	public void setThird(String value)
	{
		this.thirdLine = value;
	}
	
	
	/**
	 * Set second line.
	 * @param value
	 */
	public void setSecond(String value)
	{
		this.secondLine = value;
	}

	
	/**
	 * Set all values.
	 * @param firstLine
	 * @param secondLine
	 * @param thirdLine
	 */
	public void setAll(String firstLine, String secondLine, String thirdLine)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
	}
	
}
