/*
 * Describes one WebVPN rewrite rule, identified by its order number, with an enabled flag, a
 * resource mask and an optional name. It emits "rewrite order" lines in webvpn mode. A changed
 * rule is replaced by deleting the old order and then writing the new line. The rule at MAX_ORDER
 * counts as the default rule.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class RewriteRule extends ConfigObject {
    public static final boolean DEFAULT_ENABLED = true;
    public static final String ANY_MASK = "*";
    public static final int MIN_ORDER = 1;
    public static final int MAX_ORDER = 65535;
    public static final int DEFAULT_FLAGS = 299;
    
	private int order = MIN_ORDER;
	private boolean enabled = DEFAULT_ENABLED;
	private String resourceMask = "";
	private String name = "";

	public RewriteRule( int order, boolean enabled, String resourceMask, String name )
	{
		// A negative order or a null mask throws NullPointerException; name is not checked.
		if( order < 0 || resourceMask == null )
			throw new NullPointerException();

		this.order = order;
		this.enabled = enabled;
		this.resourceMask = resourceMask;
		this.name = name;
		setModeCommand( "webvpn" );
	}

	public boolean equals(Object obj)
	{
		if( obj == null || !(obj instanceof RewriteRule))
			return false;

		RewriteRule rr = (RewriteRule) obj;
		if( order != rr.order || enabled != rr.enabled || !resourceMask.equals( rr.resourceMask ) ||
			!name.equals(rr.name))
			return false;

		return true;
	}

	/**
	 * The key depends only on order, so two rules with the same order share a key.
	 */
	public String getObjectKey()
	{
		return "%d\u00b3" + String.valueOf( order ) + "\u00b2";
	}

	public int getOrder()
	{
		return order;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}

	public String getResourceMask()
	{
		return resourceMask;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * For order 10, enabled, mask "*" and an empty name, this gives "rewrite order 10 enable
	 * resource-mask *". With name R, " name R" is added.
	 */
	private String toCommandLine()
	{
		return "rewrite order " + String.valueOf( order ) + ' ' +
			(enabled ? "enable" : "disable") + " resource-mask " + resourceMask +
			(name.length() > 0 ? (" name " + name) : "");
	}
	
	public void generateDelete( Vector commands )
	{
		addLine( commands, "no rewrite order " + order );
	}

	public void generateDelta( ConfigObject oldData, Vector commands )
	{
		if( oldData != null && !(oldData instanceof RewriteRule))
			throw new IllegalArgumentException();

		if( oldData == null )
			appendLine( commands, toCommandLine() );
		else if( !equals(oldData))
		{
			oldData.generateDelete( commands );
			appendLine( commands, toCommandLine() );
		}
	}

	public static RewriteRule defaultRule() {
		return new RewriteRule(MAX_ORDER, DEFAULT_ENABLED, ANY_MASK, "Default Rule");
	}
	
	public boolean isDefault() {
		return order==MAX_ORDER;
	}
}
