/*
 * Holds the Telnet idle timeout as an ObjectGroup named "telnet", accepting only values from 1 to
 * 1440. setTimeout rejects values outside that range and marks the object modified only when the
 * value changes. diffAgainst emits "telnet timeout N" when the value differs from the base and
 * then runs ObjectGroup's own diff.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
	Class to encapsulate Telnet Timeout configuration.
*/
public class TelnetTimeout extends ObjectGroup
{
	// Min and max timeout values
	public static final int MIN_TIMEOUT = 1;
	public static final int MAX_TIMEOUT = 1440;

 	/**
 	 * -1 means unset; it is outside the valid range, so setTimeout can never set it back.
 	 */
 	int timeout = -1;

	public static final String TELNET_NAME = "telnet";


	public TelnetTimeout(ValidatorBase parent)
	{
		super(parent, TELNET_NAME);
	}


	public static boolean isValidTimeoutText(String timeoutText)
	{
		int timeout;
		try {
			// Non-numeric or empty text returns false instead of throwing; "30" passes, while "0"
			// and "1441" fail the range check.
			timeout = Integer.parseInt(timeoutText);
		} catch (NumberFormatException e) {
			return false;
		}
		return isValidTimeout(timeout);
	}

	public static boolean isValidTimeout(int n)
	{
		return (n >= MIN_TIMEOUT && n <= getMaxTimeout());
	}
	
	public static int getMaxTimeout()
	{
		return MAX_TIMEOUT;

	}

	//////// set/get methods

	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int n)
	{
		if (!isValidTimeout(n))
		{
			throw new IllegalArgumentException();
		}
		// Setting the same value is a no-op and leaves the modified state alone.
		if (timeout != n)
		{
			timeout = n;
			propagateModified();
		}
	}

	private String timeoutCommand(int timeout)
	{
		return "telnet timeout " + timeout;
	}


	// object interface
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof TelnetTimeout))
		{
			return false;
		}

		TelnetTimeout tt = (TelnetTimeout)obj;

		// The timeout is compared first, then the group state through ObjectGroup's equals.
		return (timeout == tt.timeout) && super.equals(obj);
	}



	public void diffAgainst(ValidatorBase baseLink, Vector commands)
	{
		// ensure correct type
		if (baseLink == null || !(baseLink instanceof TelnetTimeout) ||
			isNestedInParent())
		{
			// The base must be a non-null TelnetTimeout, and this object must not be nested in its
			// parent.
			throw new IllegalArgumentException();
		}

  TelnetTimeout telnetTimeout = (TelnetTimeout)baseLink;

  if (timeout != telnetTimeout.timeout)
  {
	 	// Base 5 and current 30 add "telnet timeout 30" through FirewallUtils.addEntry.
	 	FirewallUtils.addEntry(commands, timeoutCommand(getTimeout()));
  }

		// provide default behavior.
		super.diffAgainst(baseLink, commands);
	}
}
