package com.cisco.pdm.pdmdata.model;

/**
 * Basic class for arrayed command choice selection list.
 */
public class EnumSetting extends ValidatedString
{
	protected String[] choices;
	
	public EnumSetting(String keyword, String defaultValue, String ...choices)
	{
		super(keyword);
		setValue(defaultValue);
		// The varargs array is stored as passed and returned by getChoices, so changes to it show
		// through.
		this.choices = choices;
	}
	
	public String[] getChoices()
	{
		return choices;
	}
	
}
