package com.cisco.common.config;

/**
 * One use of a config object by another: the object that refers to it (the referrer) and a text
 * that names that use for the user ("interface inside", "Network Group x is using ..."). The
 * model collects these to tell the user where an object is used before it is changed or deleted.
 */
public class ConfigEntry
{
	private Object referrer;
	private String description = "";

	public ConfigEntry()
	{
	}

	public ConfigEntry(Object referrer, String description)
	{
		setReference(referrer, description);
	}

	/** Sets the referrer and the text naming the use. */
	public void setReference(Object referrer, String description)
	{
		this.referrer = referrer;
		this.description = description == null ? "" : description;
	}

	public void set(Object referrer, String description)
	{
		setReference(referrer, description);
	}

	public void init(Object referrer, String description)
	{
		setReference(referrer, description);
	}

	public void setEntry(Object referrer, String description)
	{
		setReference(referrer, description);
	}

	public void setDetails(Object referrer, String description)
	{
		setReference(referrer, description);
	}

	public void setOwnerAndName(Object referrer, String description)
	{
		setReference(referrer, description);
	}

	public Object getReferrer()
	{
		return referrer;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDisplayName()
	{
		return description;
	}

	@Override
	public String toString()
	{
		return description;
	}
}
