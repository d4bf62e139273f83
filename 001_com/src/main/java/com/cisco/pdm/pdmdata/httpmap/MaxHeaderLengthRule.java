/*
 * Models the max-header-length rule: an enabled flag, optional request and response header limits
 * (-1 means unset), and the inherited action and log. The text setters clear a limit on an empty
 * string and parse anything else. The static validators check input ranges for a caller.
 * generateDelta compares this rule with the previous one and emits either "no max-header-length"
 * or a max-header-length line. That line is built from request, response, action and log fragments
 * under the owning http-map's mode.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents a maximum header length rule.
 */
public class MaxHeaderLengthRule extends ActionRule
{
	private boolean enabled = false;
	/**
	 * A value of -1 means no limit was given, and the matching fragment is then null.
	 */
	private int maxRequestLength = -1;
	private int maxResponseLength = -1;

	MaxHeaderLengthRule(ConfigObject parent)
	{
		super(parent);
	}

	public void setEnabled(boolean value)
	{
		if (value == enabled)
			return;
		enabled = value;
		setModified();
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	public static int validateMaxRequestLength(int i)
	{
		// The int form converts its value to text, so both forms share one check.
		return validateMaxRequestLength( i + "");
	}	  
	public static int validateMaxRequestLength(String maxlen)
	{
		// Returns 16 for a value that is not empty and lies outside 1..65535, else 0; e.g. "70000"
		// gives 16 and "512" gives 0. Text that is not a number throws NumberFormatException.
		return (!isEmptyString(maxlen) && (Integer.parseInt(maxlen) <1 || Integer.parseInt(maxlen) > 0xFFFF)) 
				? 16 
				: 0;
	}								
	public void setMaxRequestLengthText( String aText )
	{
		// Empty text clears the limit to -1 and marks the rule modified only if the limit was set.
		// aText must not be null.
		if( 0 >= aText.length() ) { if( -1 != maxRequestLength) { maxRequestLength = -1; setModified(); } } 
		else setMaxRequestLength( Integer.parseInt(aText) );
	}
	public void setMaxRequestLength(int value)
	{
		if (maxRequestLength == value)
			return;
		maxRequestLength = value;
		setModified();
	}

	public int getMaxRequestLength()
	{
		return maxRequestLength;
	}
	private String requestLine(MaxHeaderLengthRule aRule)
	{
		// For example, a limit of 2048 gives "request 2048".
		return (null == aRule || -1 == aRule.maxRequestLength)
				? null : ("request " + aRule.maxRequestLength);
	}
	public static int validateMaxResponseLength(int i)
	{
			return validateMaxResponseLength( i + "");
	}	   
	public static int validateMaxResponseLength(String maxlen)
	{
		// Same 1..65535 check as for requests; an empty string passes with 0.
		return (!isEmptyString(maxlen) && ( Integer.parseInt(maxlen) <1 || Integer.parseInt(maxlen) > 0xFFFF )) 
				? 16 
				: 0;
	}								
	public void setMaxResponseLengthText( String aText )
	{
		// Empty text clears the response limit to -1; other text must parse as an int.
		if( 0 >= aText.length() ) { if( -1 != maxResponseLength ) { maxResponseLength = -1; setModified(); } } 
		else setMaxResponseLength( Integer.parseInt(aText) );
	}
	public void setMaxResponseLength(int value)
	{
		if (maxResponseLength == value)
			return;
		maxResponseLength = value;
		setModified();
	}

	public int getMaxResponseLength()
	{
		return maxResponseLength;
	}

	private String responseLine(MaxHeaderLengthRule aRule)
	{
		// For example, a limit of 4096 gives "response 4096".
		return (null == aRule || -1 == aRule.maxResponseLength)
				? null : ("response " + aRule.maxResponseLength);
	}
	@Override
	public void generateDelete(Vector vCMD_in)
	{
		appendLine(vCMD_in,"no max-header-length");
	}
	@Override
	public void generateDelta(ConfigObject other_in, Vector vCMD_in)
	{
		// A null previous object counts as a rule that was never there; other types throw
		// IllegalArgumentException.
		MaxHeaderLengthRule tOther = null;
		if (null != other_in)
		{
			if (other_in instanceof MaxHeaderLengthRule)
				tOther = (MaxHeaderLengthRule) other_in;
			else
				throw new IllegalArgumentException();
		}
		boolean otherEnabled = null == tOther ? false : tOther.enabled;
		setModeCommand("http-map " + ((HttpMap) getOwner()).getName());
		// Only an enabled-to-disabled change emits the removal. When the rule is enabled, the four
		// fragments are compared old against new.
		if( !enabled && otherEnabled != enabled) generateDelete(vCMD_in);
		else if( enabled ) addArrayDeltaNoDefault( vCMD_in, toLines(tOther), toLines( this ), 		
								"max-header-length {0} {1} {2} {3}", "no max-header-length");
	}

	private String[] toLines(MaxHeaderLengthRule aRule)
	{
		// The fragment order request, response, action, log lines up with {0} to {3} in the
		// pattern.
		String[]s = new String[4];
		int         i=0;
		s[i++] = requestLine(aRule);
		s[i++] = responseLine(aRule);
		s[i++] = actionLine(aRule);
		s[i++] = logLine(aRule);
		return s;
	}

}
