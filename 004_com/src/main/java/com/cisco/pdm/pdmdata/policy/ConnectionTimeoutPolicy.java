/*
 * Holds one rule's connection, embryonic and half-closed timeouts as "h:mm:ss" strings, plus a
 * flag for sending resets on idle timeout. The string setters always report the change through
 * propagateModified(). The reset setter reports only when the flag actually changes.
 * getCliString() turns the current values into a single command line. The summary and description
 * methods list only values that differ from the defaults, and show "0:00:00" as "unlimited". The
 * static normalizeTimeout() checks and reformats user-entered times before they reach these
 * setters.
 */
package com.cisco.pdm.pdmdata.policy;

import java.util.StringTokenizer;
import java.util.Vector;

public class ConnectionTimeoutPolicy extends PolicyFeature
{
	/**
	 * A total of zero seconds means no limit. normalizeTimeout() accepts it whatever the minimum,
	 * and the summaries print it as "unlimited".
	 */
	public static String unlimitedTimeout = "0:00:00";
	public static String defaultConnectionTimeout = "1:00:00" ;
	public static String defaultEmbryonicTimeout = "0:00:30" ;
	public static String defaultHalfClosedTimeout = "0:10:00" ;
			
	public static boolean defaultResetOnIdle = false;
	public static String fiveMinuteTimeout = "0:05:00" ;
	public static String fiveSecondTimeout = "0:00:05" ;
	public static String fiveMinuteTimeoutAlt = "0:05:00" ;
	/**
	 * These labels are concatenated once, when the class initializes, for example "Default
	 * (1:00:00)". Reassigning the public default strings later does not change them.
	 */
	public static String defaultConnectionLabel = "Default (" + defaultConnectionTimeout + ")";
	public static String defaultEmbryonicLabel = "Default (" + defaultEmbryonicTimeout + ")";
	public static String defaultHalfClosedLabel = "Default (" + defaultHalfClosedTimeout + ")";
	public static String unlimitedLabel = "Unlimited (" + unlimitedTimeout + ")";
	
	private String connectionTimeout = defaultConnectionTimeout;
	private String embryonicTimeout = defaultEmbryonicTimeout;
	private String halfClosedTimeout = defaultHalfClosedTimeout;
	boolean resetOnIdle = defaultResetOnIdle;
	
	/**
	 * The parameter order is embryonic, half-closed, connection, which differs from the field
	 * order, so callers must pass the tcp timeout last.
	 */
	public ConnectionTimeoutPolicy(String embryonicTimeout, String halfClosedTimeout, String connectionTimeout, boolean resetOnIdle)
	{
		super();
		this.connectionTimeout = connectionTimeout;
		this.embryonicTimeout = embryonicTimeout;
		this.halfClosedTimeout = halfClosedTimeout;
		this.resetOnIdle = resetOnIdle;
	}

	public String getConnectionTimeout() {
		return connectionTimeout;
	}

	public String getEmbryonicTimeout() {
		return embryonicTimeout;
	}

	public String getHalfClosedTimeout() {
		return halfClosedTimeout;
	}

	/**
	 * The key is a fixed type label, so every instance of this policy yields the same key string.
	 */
	public String getObjectKey()
	{
		return ConnectionTimeoutPolicy.getTypeLabel();
	}

	public static String getTypeLabel()
	{
		return "set connection timeout";
	}
	public void setConnectionTimeout(String connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
		propagateModified();
	}
	
	/**
	 * The value is compared first, so setting an unchanged flag does not mark the object modified.
	 */
	public void setResetOnIdle(boolean doReset)
	{
		if(resetOnIdle!=doReset)
		{
			resetOnIdle = doReset;
			
			propagateModified();
		}
	}
	
	public boolean isResetOnIdle()
	{
		return resetOnIdle;
	}
	
	public void setEmbryonicTimeout(String embryonicTimeout) {
		this.embryonicTimeout = embryonicTimeout;
		propagateModified();
	}

	public void setHalfClosedTimeout(String halfClosedTimeout) {
		this.halfClosedTimeout = halfClosedTimeout;
		propagateModified();
	}

	/**
	 * Returns null unless the input has exactly three colon-separated integers, with hours from 0
	 * to 1192 and minutes and seconds from 0 to 59. "1::2" gives only two tokens and is rejected.
	 * A non-zero total below minAllowedTimeout is also rejected.
	 */
	public static String normalizeTimeout(String timeout, String minAllowedTimeout)
	{
		StringTokenizer toker = new StringTokenizer(timeout, ":");
		int numTimes = toker.countTokens();
		
		if(numTimes!=3)
			return null;
	
		int timeVals[] = new int[3];

		try
		{	
			for(int i=0; i<3; i++)
			{
				timeVals[i] = Integer.parseInt(toker.nextToken(), 10);
				
				if(timeVals[i]<0)
					return null;
				
				if(i==0 && timeVals[i]>1192)
					return null;
				
				if(i>0 && timeVals[i]>59)
					return null;
			}
		}
		catch(NumberFormatException e)
		{
			return null;
		}	
		
		// For example, "1:5:3" gives 3600 + 300 + 3 = 3903 seconds. Even the largest accepted
		// value, 1192:59:59, stays far within int range.
		int t = timeVals[0] * 60 * 60 + timeVals[1] * 60 + timeVals[2];
		
		StringTokenizer altToker = new StringTokenizer(minAllowedTimeout, ":");
		
		int altVals[] = new int[3];
		
		altVals[0] = Integer.parseInt(altToker.nextToken());
		altVals[1] = Integer.parseInt(altToker.nextToken());
		altVals[2] = Integer.parseInt(altToker.nextToken());
		
		int altTime = altVals[0] * 60 * 60 + altVals[1] * 60 + altVals[2];
		
		// Zero passes regardless of the minimum. With a minimum of "0:00:05", "0:00:02" (2
		// seconds) returns null, while "1:5:3" goes on and is output as "1:05:03".
		if(t!=0 && t<altTime)
			return null;

		//format as h:mm:ss
		StringBuffer out = new StringBuffer(String.valueOf(timeVals[0]));
		
		out.append(':');
		
		if(timeVals[1]<10)
			out.append('0');
		
		out.append(timeVals[1]);
			
		out.append(':');
		
		if(timeVals[2]<10)
			out.append('0');

		out.append(timeVals[2]);
		
		return out.toString();
	}
	
	public String getCliString()
	{
		String cliString = "set connection timeout embryonic " + embryonicTimeout  + " half-closed " + halfClosedTimeout  + " tcp " + connectionTimeout;
		
		if(resetOnIdle)
			cliString += " reset";
		
		return cliString;
	}
	
	/**
	 * Parts appear in the order connection, reset, embryonic, half-closed, joined by ", ", and the
	 * result is empty when everything is default. The defaults are matched by exact string
	 * equality, so "01:00:00" still counts as non-default unless it was normalized first.
	 */
	public String getSummaryText()
	{
		String summaryText = "";
		
		if(!connectionTimeout.equals(defaultConnectionTimeout))
		{
			summaryText += "connection timeout " + (connectionTimeout.equals(unlimitedTimeout) ? "unlimited" : connectionTimeout);
		}
		
		if(resetOnIdle != defaultResetOnIdle)
		{
			if(summaryText.length()>0)
				summaryText += ", ";
			
			summaryText += "send TCP idle timeout resets";
		}
		
		if(!embryonicTimeout.equals(defaultEmbryonicTimeout))
		{
			if(summaryText.length()>0)
				summaryText += ", ";
			
			summaryText += "embryonic timeout " + (embryonicTimeout.equals(unlimitedTimeout) ? "unlimited" : embryonicTimeout);
		}
		
		if(!halfClosedTimeout.equals(defaultHalfClosedTimeout))
		{
			if(summaryText.length()>0)
				summaryText += ", ";
			
			summaryText += "half closed timeout " + (halfClosedTimeout.equals(unlimitedTimeout) ? "unlimited" : halfClosedTimeout);
		}

		return summaryText;
	}

	/**
	 * Uses the same default checks as the summary, but gives one element per non-default value.
	 */
	public Vector toDescriptionList()
	{
		Vector descList = new Vector();
		
		if(!connectionTimeout.equals(defaultConnectionTimeout))
			descList.add("connection timeout " + (connectionTimeout.equals(unlimitedTimeout) ? "unlimited" : connectionTimeout));

		if(resetOnIdle != defaultResetOnIdle)
			descList.add("send resets before TCP idle timeout");

		if(!embryonicTimeout.equals(defaultEmbryonicTimeout))
			descList.add("embryonic timeout " + (embryonicTimeout.equals(unlimitedTimeout) ? "unlimited" : embryonicTimeout));
		
		if(!halfClosedTimeout.equals(defaultHalfClosedTimeout))
			descList.add("half closed timeout " + (halfClosedTimeout.equals(unlimitedTimeout) ? "unlimited" : halfClosedTimeout));
		
		return descList;
	}

	public String toString()
	{
		return getCliString();
	}
	
	public boolean equals(Object obj)
	{
		if(!(obj instanceof ConnectionTimeoutPolicy))
			return false;
		
		ConnectionTimeoutPolicy o = (ConnectionTimeoutPolicy) obj;
		
		return super.equals(obj) 
			&& this.connectionTimeout.equals(o.connectionTimeout)
			&& this.embryonicTimeout.equals(o.embryonicTimeout)
			&& this.halfClosedTimeout.equals(o.halfClosedTimeout)
			&& this.resetOnIdle == o.resetOnIdle;
	}
}
