/*
 * Models the max-uri-length rule: an enabled flag, one optional length (-1 means unset), and the
 * inherited action and log. generateDelta emits "no max-uri-length" when the rule is switched off.
 * When the rule is on, it emits a max-uri-length line built from three fragments.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents a maximum URI length rule.
 */
public class MaxUriLengthRule extends ActionRule
{
	private boolean enabled = false;
	private int max = -1;

	MaxUriLengthRule(ConfigObject parent)
	{
		super( parent );
	}

	public void setEnabled(boolean value)
	{
		if( value != enabled )
		{
			enabled = value;
			setModified();
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	public static int validateMaxUriLength(int i)
	{
			return validateMaxUriLength( i + "");
	}	   
	public static int validateMaxUriLength(String maxlen)
	{
		// Unlike the other validators here, empty text returns 2. Text that is not empty and lies
		// outside 1..65535 returns 16, else 0; e.g. "" gives 2, "0" gives 16 and "8192" gives 0.
		return isEmptyString(maxlen) 
				? 2 
				: (( Integer.parseInt(maxlen) <1 || Integer.parseInt(maxlen) > 0xFFFF ) 
				? 16 
				: 0);
	}								
	public void setMaxText( String aText )
	{
		// Empty text clears max to -1, marking modified only if it was set; other text must parse
		// as an int.
		if( 0 >= aText.length() ) {  if( -1 != max ) { max = -1;  setModified(); } } 
		else setMax( Integer.parseInt(aText) );
	}

	public void setMax(int value)
	{
		if( value != max)
		{
			max = value;
			setModified();
		}
	}

	public int getMax()
	{
		return max;
	}
	@Override
	public void generateDelete(Vector vCMD_in)
	{
		appendLine( vCMD_in, "no max-uri-length");
	}
	@Override
	public void generateDelta(ConfigObject other_in, Vector vCMD_in)
	{
		MaxUriLengthRule tOther = null;
		if (null != other_in)
		{
			if (other_in instanceof MaxUriLengthRule)
				tOther = (MaxUriLengthRule) other_in;
			else
				throw new IllegalArgumentException();
		}
		boolean otherEnabled = null == tOther ? false : tOther.enabled;
		setModeCommand("http-map " + ((HttpMap) getOwner()).getName());
		// Going from enabled to disabled emits only the removal. A previous rule that was disabled
		// is passed to toLines as null, so its leftover values give no old fragments.
		if( !enabled && otherEnabled != enabled) generateDelete(vCMD_in);
		else if( enabled ) addArrayDeltaNoDefault( vCMD_in, toLines(otherEnabled ? tOther : null), toLines( this ), "max-uri-length {0} {1} {2}", "no max-uri-length");
	}

	private String[] toLines(MaxUriLengthRule aRule)
	{
		String[]s = new String[3];
		int i=0;
		// The length is a bare number with no keyword, e.g. 8192 gives "8192".
		s[i++] = (null == aRule || -1 == aRule.max) ? null : (aRule.max + "");
		s[i++] = actionLine(aRule);
		s[i++] = logLine(aRule);
		return s;
	}

}
