package com.cisco.timezone;

import javax.swing.Action;

/**
 * Implementers also take on every method declared by BrowserCallback.
 */
public
interface ButtonActions extends BrowserCallback
{
	/**
	 * Run a Named Action.
	 */
	public void runNamed(String name);
	
	/**
	 * Run a default action.
	 */
	public void runDefault();
	
	/**
	 * Returns the primary button action.
	 */
	public Action getPrimaryAction();
	
	/**
	 * Returns the secondary button action.
	 */
	public Action getSecondaryAction();
}
