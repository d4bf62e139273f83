package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * A named entry with a value and an enabled flag.
 * 
 */

public class PortalEntry extends ModelList {
	
	/**
	 * The enabled flag defaults to false.
	 */
	boolean enabled;
	
	/** Name of entry. */
	private String name = "";
	
	/** Value of entry. */
	private String value = "";
	

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		// Unlike the other portal models, this setter stores null as given. The equality check
		// uses bothEqual for these fields.
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Provide a way to compare models of this type.
	 */
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (!(o instanceof PortalEntry))
		{
			return false;
		}
		PortalEntry pe = (PortalEntry) o;
		if (this.enabled != pe.enabled)
		{
			return false;
		}
		if (!bothEqual(this.name, pe.name))
		{
			return false;
		}
		if (!bothEqual(this.value, pe.value))
		{
			return false;
		}
		return super.equals(o);
	}
	
}
