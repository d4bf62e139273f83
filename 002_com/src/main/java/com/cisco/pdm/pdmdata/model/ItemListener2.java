package com.cisco.pdm.pdmdata.model;

/**
 * Interface represents listener for item changed event 
 * 
 */
public interface ItemListener2 
{
	/**
	 * -1 marks a value or index that has not been set.
	 */
	final int UNSET_VALUE = -1;
	final int UNSET_INDEX = -1;
	
	public abstract boolean hasItems();

	public abstract void addItem(ChangeVisitor source);

	public abstract void removeItem(ChangeVisitor source);

}
