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
	public void onAdded(ConfigObject item);
	
	boolean isAddable(ConfigObject item);

	public void onRemoved(ConfigObject item);

	boolean isRemovable(ConfigObject item);

	public String getLabel();
}
