/*
 * Base for http-map rules that carry an action and a log flag and turn them into command
 * fragments. Subclasses keep the action as one of the display names in actionNames. The setters
 * call setModified only when a value really changes. Each subclass's delta code calls actionLine
 * and logLine on both the previous and the current rule, which yields fragments such as "action
 * drop" and "log".
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * Class representing an http-map rule with an action and log fields.
 */
public abstract class ActionRule extends ConfigObject
{
	/**
	 * These are indexes into actionNames, and StrictHttpRule uses RESET to pick its starting
	 * action.
	 */
	public final static int ALLOW = 0;
	public final static int DROP = 1;
	public final static int RESET = 2;
	/**
	 * Filled by the static block below. toActionCommand maps each name back to its keyword, so the
	 * two must stay in step. getActionNames hands out this shared array itself.
	 */
	private static String[] actionNames = new String[3];
	static {
	    actionNames[ALLOW] = "Allow Connection";
	    actionNames[DROP] = "Drop Connection";
	    actionNames[RESET] = "Reset Connection";
	}

	/**
	 * The action for this rule
	 */
	protected String action;

	/**
	 * Whether to log this rule
	 */
	protected boolean log = false;
	
	ActionRule(ConfigObject parent)
	{
		super(parent);
	}
	public static String[] getActionNames()
	{
		return actionNames;
	}

	public void setAction(String value)
	{
		// Marks the rule modified only on a real change, including null on either side. For
		// example, null to null does nothing, while "Drop Connection" to null marks it.
		if( ( null != value && !value.equals(action) ) || ( ( null == value ) && ( null != action ) ) )
		{
			action = value;
			setModified();
		}
	}

	public String getAction()
	{
		return action;
	}
	
	protected String actionLine(ActionRule aRule)
	{
		// A null rule gives null, so a caller can pass a missing previous rule straight through.
		return ( null == aRule ) ? null : toActionCommand( aRule.action );
	}
	
	protected String toActionCommand(String aAction )
	{
		final String prefix = "action ";
		// Maps a display name to its keyword, e.g. "Reset Connection" gives "action reset". Any
		// other string throws IllegalArgumentException.
		if( null == aAction ) return null;
	    if( aAction.equals( actionNames[ALLOW] ) ) return prefix + "allow";
	    if( aAction.equals( actionNames[RESET] ) ) return prefix + "reset";
	    if( aAction.equals( actionNames[DROP] ) ) return prefix + "drop";
		throw new IllegalArgumentException();
	}

	public void setLog(boolean value)
	{
		if (log != value)
		{
			log = value;
			setModified();
		}
	}

	public boolean isLog()
	{
		return log;
	}

	protected String logLine(ActionRule aRule)
	{
		return ( null == aRule ) ? null : toLogCommand( aRule.log );
	}
	
	protected String toLogCommand(boolean aLog )
	{
		// Only a true flag yields a fragment; false gives null, the same as a missing rule.
		return aLog ? "log" : null;
	}
}
