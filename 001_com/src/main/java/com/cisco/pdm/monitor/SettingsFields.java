/*
 * Holds three public string fields, each initialised to an empty string.
 */
package com.cisco.pdm.monitor;

class SettingsFields
{
	public String first = "";
	
	public String second = "";
	
	public String third = "";
	
	public SettingsFields()
	{
	}
}
