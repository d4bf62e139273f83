package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Stack;
import java.util.Vector;

/**
 * Holds eight string values and an enabled flag. Each setter marks the object modified only when
 * the new value differs from the stored one.
 */
public class ProfileSettings extends AbstractDMObject
{
	/**
	 * Fields start as empty strings rather than null. The setters still accept null and compare it
	 * with equalsNullable.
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
	public ProfileSettings(AbstractDMObject  parent)
	{
		super(parent);
	}

    /**
     * None of the three generators adds anything, so changes to these values never produce
     * commands from this class.
     */
    @Override
    public void generateDelete(Vector<CliCommand> commands)
    {
    }

    @Override
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> commands)
    {
    }

	
    @Override
    public void generateDelta(AbstractDMObject other, Stack<CliCommand> undo, Vector<CliCommand> commands)
    {
    }

	/**
	 * Requires the exact class, so a subclass instance never equals a ProfileSettings. All eight
	 * values and the flag must match, with null compared through equalsNullable.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		else if (obj.getClass() != ProfileSettings.class)
    		return false;
		else
		{
			ProfileSettings snmp = (ProfileSettings) obj;			
			
			if (// Profile Settings
				equalsNullable(primaryValue, snmp.primaryValue) &&
				equalsNullable(secondaryValue, snmp.secondaryValue) &&
				equalsNullable(thirdValue,snmp.thirdValue) &&
				equalsNullable(fourthValue, snmp.fourthValue) &&
				equalsNullable(fifthValue, snmp.fifthValue) &&
				equalsNullable(sixthValue, snmp.sixthValue) &&
				equalsNullable(seventhValue, snmp.seventhValue) &&
				equalsNullable(eighthValue, snmp.eighthValue) &&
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
	public void   setPrimaryValue(String   value)
	{
		// Skipping an equal value keeps an unchanged object from being flagged as modified.
		if (!equalsNullable(primaryValue, value))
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
		if (!equalsNullable(secondaryValue, value))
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
		if (!equalsNullable(thirdValue, value))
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
		if (!equalsNullable(fourthValue, value))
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
		if (!equalsNullable(fifthValue, value))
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
		if (!equalsNullable(sixthValue, value))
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
		if (!equalsNullable(seventhValue, value))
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
		if (!equalsNullable(eighthValue, value))
		{
			eighthValue = value;
			setModified();
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	public void  setEnabled(boolean enabled)
	{
		// Both booleans are boxed for equalsNullable. Neither can be null here.
		if (!equalsNullable(this.enabled, enabled))
		{
			this.enabled = enabled;
			setModified();
		}
	}	
}
