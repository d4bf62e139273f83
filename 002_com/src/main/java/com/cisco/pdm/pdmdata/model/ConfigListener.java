package com.cisco.pdm.pdmdata.model;

/**
 * Listener for configuration items being added or removed.
 * 
 * @see DeltaCollector
 */
public interface ConfigListener {
	/**
	 * Implementations are what DeltaCollector returns for items added or removed relative to
	 * another object.
	 */
	public void onAdded(AbstractDMObject item);
	
	boolean isAddable(AbstractDMObject item);

	public void onRemoved(AbstractDMObject item);

	boolean isRemovable(AbstractDMObject item);

	public String getLabel();
}
