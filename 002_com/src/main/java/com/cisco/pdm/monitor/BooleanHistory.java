/*
 * Keeps a boolean and the value it replaced; both start true, and each set moves current into
 * previous before storing the new value.
 */
package com.cisco.pdm.monitor;

public class BooleanHistory
{
	private boolean current = true;
	private boolean previous = true;
	
	public BooleanHistory()
	{
	
	}
	
	/**
	 * Sets previous to the default true and current to b.
	 */
	public BooleanHistory(boolean b)
	{
		previous = current;
		current = b;
	}
	
	synchronized public void setCurrent(boolean b)
	{
		previous = current;
		current = b;
	}
	
	public boolean getCurrent()
	{
		return current;
	}
	
	public boolean getPrevious()
	{
		return previous;
	}
}
