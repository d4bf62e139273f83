/*
 * Holds a page's enabled flag and a map of AccessCategory entries keyed by each entry's index.
 * addControl creates the map if it is null and keeps only the first entry for a given index.
 * createDefaultControls builds a separate map and does not store it, so a caller must pass its
 * result to setControls. equals compares the flag and the map before deferring to the superclass.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.HashMap;

/**
 * Set of controls for a portal page.
 * 
 */
public class PortalControlSet extends ModelList {
	
	/**
	 * Starts true, so a new set counts as enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;
		
	private HashMap<Integer, AccessCategory> controls = new HashMap<Integer, AccessCategory>();
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Keeps a reference to the given map rather than a copy, so a caller's later changes to it
	 * show through getControls; a null map is allowed and addControl replaces it.
	 */
	public void setControls(HashMap<Integer, AccessCategory> controls) {
		this.controls = controls;
	}
	
	public void addControl(AccessCategory value) {
		if(this.controls == null)
			controls = new HashMap<Integer, AccessCategory>();
		// value must be non-null because getIndex is called on it; an entry whose index is already
		// a key is dropped, so for two entries with index 3 only the first one added is kept.
		Integer key = value.getIndex();
		if(!controls.containsKey(key))
			controls.put(key, value);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public HashMap<Integer, AccessCategory> getControls() {
		return controls;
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
		if (!(o instanceof PortalControlSet))
		{
			return false;
		}
		PortalControlSet pm = (PortalControlSet) o;
		if (this.enabled != pm.enabled)
		{
			return false;
		}
		if (!bothEqual(this.controls, pm.controls))
		{
			return false;
		}
		return super.equals(o);
	}
	
	public HashMap<Integer, AccessCategory> createDefaultControls() {
		HashMap<Integer, AccessCategory> retval = new HashMap<Integer, AccessCategory>();
		AccessCategory element = null;
		// Reads categoryKeys and categoryLabels by the same position i, so the two arrays are used
		// in parallel; the entry built for i = 2 gets index 3 and is stored under key 3.
		for(int i=0; i<AccessCategory.categoryKeys.length; i++) {
			element = new AccessCategory(AccessCategory.categoryKeys[i]);
			element.setLabel(AccessCategory.categoryLabels[i]);
			// Indexes start at 1.
			element.setIndex(i+1);
			retval.put(element.getIndex(), element);
		}
		return retval;
	}
	
}
