/*
 * Holds a trustpoint's enrollment URL, retry count, retry period and interface name. Static
 * validators check raw text and return 0 or an error code, the setters store values and mark the
 * object modified on change, and generateDelta emits "enrollment" CLI lines under the trustpoint's
 * mode command by comparing old and new values as strings.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

/**
* Represents the common enrollment settings for a Trustpoint,
* including the URL to enroll to, and the retry values.
*/
public class EnrollmentSettings extends ConfigObject
{
	/**
	 * These defaults are public and not final, so changing them alters both initial values and the
	 * baseline used for a new object in generateDelta.
	 */
	public static int DEFAULT_RETRY_COUNT = 0;
	public static int DEFAULT_RETRY_PERIOD = 1;
	
	private int retryCount = DEFAULT_RETRY_COUNT;
	private int retryPeriod = DEFAULT_RETRY_PERIOD;
	private String url = "";
	private String interfaceName = "";

	public EnrollmentSettings(ConfigObject owner)
	{
		super(owner);
	}

	/**
	 * Accepts 0 to 100, returning 2 for empty and 16 out of range; non-numeric text throws
	 * NumberFormatException, and the text is parsed untrimmed while setRetryCount trims it.
	 */
	public static int validateRetryCount(String newValue)
	{
		if (isEmptyString(newValue))
			return 2;
		int n = Integer.parseInt(newValue);
		if ((n < 0) || (n > 100))
			return 16;
		return 0;
	}

	public void setRetryCount(String newValue)
	{
		// Trims before parsing, so " 5 " stores 5; text that is not a number throws.
		setRetryCount(Integer.parseInt(newValue.trim()));
	}
	
	public void setRetryCount(int v)
	{
		if (v == retryCount)
			return;
		retryCount = v;
		setModified();
	}
	
	public int getRetryCount()
	{
		return retryCount;
	}
	
	/**
	 * Accepts 1 to 60; for example "0" and "61" both return 16.
	 */
	public static int validateRetryPeriod(String newValue)
	{
		if (isEmptyString(newValue))
			return 2;
		int n = Integer.parseInt(newValue);
		if ((n < 1) || (n > 60))
			return 16;
		return 0;
	}
	
	public void setRetryPeriod(String newValue)
	{
		setRetryPeriod(Integer.parseInt(newValue.trim()));
	}
	
	public void setRetryPeriod(int v)
	{
		if (v == retryPeriod)
			return;
		retryPeriod = v;
		setModified();
	}
	
	public int getRetryPeriod()
	{
		return retryPeriod;
	}

	public static int validateUrl(String url)
	{
		if (isEmptyString(url))
			return 2;
    	if (!url.startsWith("http://"))
    		return 18;
    	if (url.trim().equals("http://"))
    		return 19;
		return 0;
	}
	
	public void setUrl(String url)
	{
		if (url.equals(this.url))
			return;
		this.url = url;
		setModified();
	}
	
	public String getUrl()
	{
		return url;
	}
	
	
	public String getInterfaceName()
	{
		return interfaceName;
	}
	
	public void setInterfaceName(String interfaceName)
	{
		if (!bothEqual(this.interfaceName, interfaceName))
		{
			this.interfaceName = interfaceName;
			setModified();
		}
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if ((obj == null) || (!(obj instanceof EnrollmentSettings)))
			return false;
		EnrollmentSettings that = (EnrollmentSettings) obj;
		
		if (this.retryCount != that.retryCount)
			return false;
		
		if (this.retryPeriod != that.retryPeriod)
			return false;
		
		if (!bothEqual(url, that.url))
			return false;
		
		if (!bothEqual(interfaceName, that.interfaceName))
			return false;
		
		return true;
	}
	
	@Override
	public void generateDelete(Vector commands)
	{
		// Retry lines are emitted only when the value differs from its default; url and
		// interfaceName start as "" rather than null, so both of their "no" lines are emitted.
		if (retryPeriod != DEFAULT_RETRY_PERIOD)
			appendLine(commands, "no enrollment retry period");

		if (retryCount != DEFAULT_RETRY_COUNT)
			appendLine(commands, "no enrollment retry count");
		
		if (url != null)
			appendLine(commands, "no enrollment url");
		
		if (interfaceName != null)
			appendLine(commands, "no enrollment interface");
	}
	
	@Override
	public void generateDelta(ConfigObject previous, Vector commands)
	{
		Stack cancelStack = new Stack();
		this.generateDelta(previous, cancelStack, commands);
		commands.addAll(cancelStack);
	}

	@Override
	public void generateDelta(ConfigObject previous, Stack cancelStack, Vector commands)
	{
		if ((previous != null) && (!(previous instanceof EnrollmentSettings)))
			throw new IllegalArgumentException();
		
		// The owner must be a Trustpoint, or the cast throws.
		String trustpointName = ((Trustpoint) getOwner()).getTrustpointName();
		setModeCommand("crypto ca trustpoint " + trustpointName);

		EnrollmentSettings that = (EnrollmentSettings) previous;

		String thatUrl = (that == null) ? null : that.url;
		// With no previous object the retry baseline is the default, so a new object still at
		// period 1 compares "1" with "1" and shows no period change.
		String thatRetryPeriod = (that == null) ? DEFAULT_RETRY_PERIOD + "" : that.retryPeriod + "";
		String thisRetryPeriod = retryPeriod + "";
		String thatRetryCount = (that == null) ? DEFAULT_RETRY_COUNT + "" : that.retryCount + "";
		String thisRetryCount = retryCount + "";
		// The old interface name falls back to "" while the old URL falls back to null.
		String thatInterfaceName = (that == null) ? "" : that.interfaceName;
		String thisInterfaceName = interfaceName + "";
		
		addStringDeltaNoDefault(commands, cancelStack, thatUrl, url, "enrollment url {0}", "no enrollment url");
		
		addStringDeltaNoDefault(commands, cancelStack, thatRetryPeriod, thisRetryPeriod,
			"enrollment retry period {0}", "no enrollment retry period");
				
		addStringDeltaNoDefault(commands, cancelStack, thatRetryCount, thisRetryCount,
			"enrollment retry count {0}", "no enrollment retry count");
				
		addStringDeltaNoDefault(commands, cancelStack, thatInterfaceName, thisInterfaceName,
			"enrollment interface {0}", "no enrollment interface");
	}
}
