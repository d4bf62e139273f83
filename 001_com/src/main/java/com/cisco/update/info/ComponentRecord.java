/*
 * Attribute map for one update component, keyed by child element names. The getters read fixed,
 * case-sensitive keys and return null when that attribute was absent.
 */
package com.cisco.update.info;

import java.util.Hashtable;

public class ComponentRecord
{
	private Hashtable attributes = new Hashtable();
	private String nameKey = "name";
	private String versionKey = "CurrentVersion";
	private String updatedKey = "LastUpdated";
	private String statusKey = "status";

	public ComponentRecord()
	{
	}

	public String getCurrentVersion()
	{
		return (String)attributes.get(versionKey);
	}

	public String getName()
	{
		return (String)attributes.get(nameKey);
	}

	public String getLastUpdated()
	{
		return (String)attributes.get(updatedKey);
	}

	public Hashtable getAttributes()
	{
		return attributes;
	}

	public String getStatus()
	{
		return (String)attributes.get(statusKey);
	}
}
