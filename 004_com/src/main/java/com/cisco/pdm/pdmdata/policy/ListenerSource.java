package com.cisco.pdm.pdmdata.policy;

/**
 * Interface to allow RuleContainer to notify listeners when rules are
 * added, modified, and deleted.
 */
public interface ListenerSource
{
	/**
	 * RuleContainer switches on these values; any other value notifies nobody.
	 */
	public static final int MODE_ADDED = 0;
	public static final int MODE_UPDATED = 1;
	public static final int MODE_REMOVED = 2;
	
	public void addListener(ChangeListener2 listener);
	public void removeListener(ChangeListener2 listener);
}
