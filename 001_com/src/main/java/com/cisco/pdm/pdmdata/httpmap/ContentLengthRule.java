/*
 * Models the content-length rule of an http-map: an enabled flag, optional min and max bounds, and
 * the inherited action and log. The text setters turn an empty string into -1 (unset) and parse
 * anything else. The static validators check range for a caller. generateDelta compares this rule
 * with the previous one and emits either a removal or a content-length line, both under the owning
 * map's mode.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents a content-length rule.
 */
public class ContentLengthRule extends ActionRule
{
	/**
	 * A value of -1 marks a bound as unset, and minLine or maxLine then gives no fragment for it.
	 */
	private boolean enabled = false;
	private int max = -1;
	private int min = -1;

	ContentLengthRule(ConfigObject parent)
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
	public static int validateMaxContentLength(int i)
	{
		return validateMaxContentLength( i + "");
	}	  
	public static int validateMaxContentLength(String maxlen)
	{
		// Returns 16 when the text is not empty by isEmptyString and lies outside 1..50000000,
		// else 0; e.g. "0" gives 16 and "" gives 0. Non-numeric text throws NumberFormatException.
		return ( !isEmptyString(maxlen) && ( Integer.parseInt(maxlen) <1 || Integer.parseInt(maxlen) > 50000000 ) )
			   ? 16 : 0;
	}	
	public void setMaxText( String aText )
	{
		// An empty string clears max to -1, marking the rule modified only if max was set. Other
		// text must parse as an int, and aText must not be null.
		if( 0 >= aText.length() ) {  if( -1 != max ) { max = -1;  setModified(); } } 
		else setMax( Integer.parseInt(aText) );
	}

	public void setMax(int value)
	{
		if (max == value)
			return;
		max = value;
		setModified();
	}

	public int getMax()
	{
		return max;
	}
	public static int validateMinContentLength(int i)
	{
		return validateMinContentLength( i + "");
	}	  
	public static int validateMinContentLength(String minlen)
	{
		// Same check as for max, but with a range of 1..65535 (0xFFFF).
		return ( !isEmptyString(minlen) && ( Integer.parseInt(minlen) <1 || Integer.parseInt(minlen) > 0xFFFF ) )
			   ? 16 : 0;
	}									
	public void setMinText( String aText )
	{
		// An empty string clears min to -1, marking modified only if it was set; other text is
		// parsed as an int.
		if( 0 >= aText.length() ) { if (-1 != min) {min = -1; setModified();} } 
		else setMin( Integer.parseInt(aText) );
	}

	public void setMin(int value)
	{
		if (min == value)
			return;
		min = value;
		setModified();
	}

	public int getMin()
	{
		return min;
	}

	private String minLine(ContentLengthRule aRule)
	{
		// For example, a min of 100 gives "min 100".
		return (null == aRule || -1 == aRule.min) ? null : ("min " + aRule.min);
	}

	private String maxLine(ContentLengthRule aRule)
	{
		return (null == aRule || -1 == aRule.max) ? null : ("max " + aRule.max);
	}
	@Override
	public void generateDelete(Vector vCMD_in)
	{
		appendLine( vCMD_in,"no content-length" );
	}

	@Override
	public void generateDelta(ConfigObject other_in, Vector vCMD_in)
	{
		// A null previous object means there was no earlier rule. An object of another type is
		// rejected.
		ContentLengthRule tOther = null;
		if (null != other_in)
		{
			if (other_in instanceof ContentLengthRule)
				tOther = (ContentLengthRule) other_in;
			else
				throw new IllegalArgumentException();
		}
		boolean otherEnabled = null == tOther ? false : tOther.enabled;
		// The owner must be an HttpMap, since commands go under its "http-map <name>" mode.
		setModeCommand("http-map " + ((HttpMap) getOwner()).getName());
		// Going from enabled to disabled emits only "no content-length". Disabled on both sides
		// emits nothing. An enabled rule is compared fragment by fragment with the old one.
		if( !enabled && otherEnabled != enabled) generateDelete(vCMD_in);
		else if( enabled ) addArrayDeltaNoDefault( vCMD_in, toLines(tOther), toLines( this ), 		
								"content-length {0} {1} {2} {3}", "no content-length");
	}
	
	  private String[] toLines(ContentLengthRule aRule)
	  {
		// One fragment per {n} slot of the pattern, in the order min, max, action, log. Parts that
		// are not set stay null.
		String[]s = new String[4];
		int         i=0;
		s[i++] = minLine(aRule);
		s[i++] = maxLine(aRule);
		s[i++] = actionLine(aRule);
		s[i++] = logLine(aRule);
		return s;
	  }

}
