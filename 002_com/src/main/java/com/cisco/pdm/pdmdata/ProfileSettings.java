/*
 * Holds eight string values and an enabled flag and records edits through setModified, so callers
 * can tell whether anything changed. Equality covers all nine fields.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

public class ProfileSettings extends ConfigObject
{
	/**
	 * All eight strings start empty rather than null; that is the baseline equals and the setters
	 * compare against.
	 */
	private String            primaryValue = "";
	private String            secondaryValue = "";
	private String            thirdValue = "";
	private String            fourthValue = "";
	private String            fifthValue = "";
	private String            sixthValue = "";
	private String            seventhValue = "";
	private String            eighthValue = "";
	private boolean           enabled = false;
	public ProfileSettings(ConfigObject  parent)
	{
		super(parent);
	}

    /**
     * Adds no commands, and neither generateDelta overload below adds any commands or undo entries
     * either.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> commands)
    {
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> commands)
    {
    }

	
    @Override
    public void generateDelta(ConfigObject other, Stack<ConfigSetting> undo, Vector<ConfigSetting> commands)
    {
    }

	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		else if (obj.getClass() != ProfileSettings.class)
    		return false;
		else
		{
			ProfileSettings snmp = (ProfileSettings) obj;			
			
			// Each value is compared through bothEqual and then the flag is compared; any single
			// difference makes the objects unequal.
			if (// Profile Settings
				bothEqual(primaryValue, snmp.primaryValue) &&
				bothEqual(secondaryValue, snmp.secondaryValue) &&
				bothEqual(thirdValue,snmp.thirdValue) &&
				bothEqual(fourthValue, snmp.fourthValue) &&
				bothEqual(fifthValue, snmp.fifthValue) &&
				bothEqual(sixthValue, snmp.sixthValue) &&
				bothEqual(seventhValue, snmp.seventhValue) &&
				bothEqual(eighthValue, snmp.eighthValue) &&
				enabled == snmp.enabled) 
			{
				return true;
			}
			else
    			return false;		
		}
	}
	public String getPrimaryValue()
	{
		return primaryValue;
	}
	/**
	 * Each setter compares through bothEqual first and calls setModified only when the value
	 * differs, so setting the same value twice marks nothing.
	 */
	public void   setPrimaryValue(String   value)
	{
		if (!bothEqual(primaryValue, value))
		{
			primaryValue = value;
			setModified();
		}
	}
	public String getSecondaryValue()
	{
		return secondaryValue;
	}
	public void   setSecondaryValue(String   value)
	{
		if (!bothEqual(secondaryValue, value))
		{
			secondaryValue = value;
			setModified();
		}
	}
	public String getThirdValue()
	{
		return thirdValue;
	}
	public void   setThirdValue(String   value)
	{
		if (!bothEqual(thirdValue, value))
		{
			thirdValue = value;
			setModified();
		}
	}
	public String getFourthValue()
	{
		return fourthValue;
	}
	public void   setFourthValue(String   value)
	{
		if (!bothEqual(fourthValue, value))
		{
			fourthValue = value;
			setModified();
		}
	}
	public String getFifthValue()
	{
		return fifthValue;
	}
	public void   setFifthValue(String   value)
	{
		if (!bothEqual(fifthValue, value))
		{
			fifthValue = value;
			setModified();
		}
	}

	public String getSixthValue()
	{
		return sixthValue;
	}
	public void   setSixthValue(String   value)
	{
		if (!bothEqual(sixthValue, value))
		{
			sixthValue = value;
			setModified();
		}
	}

	public String getSeventhValue()
	{
		return seventhValue;
	}
	public void   setSeventhValue(String   value)
	{
		if (!bothEqual(seventhValue, value))
		{
			seventhValue = value;
			setModified();
		}
	}

	public String getEighthValue()
	{
		return eighthValue;
	}
	public void   setEighthValue(String   value)
	{
		if (!bothEqual(eighthValue, value))
		{
			eighthValue = value;
			setModified();
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	/**
	 * The flag goes through the same bothEqual check as the strings, so setting the current value
	 * leaves the modified state alone.
	 */
	public void  setEnabled(boolean enabled)
	{
		if (!bothEqual(this.enabled, enabled))
		{
			this.enabled = enabled;
			setModified();
		}
	}	
}
