package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Object that represents a webvpn rewrite rule.
 * This class is immutable. State can be changed only by replacing itself in
 * parent container.
 */
public class RewriteRule extends AbstractDMObject
{
    public static final boolean ENABLED_DEFAULT = true;
    public static final String ANY_RESOURCE_MASK = "*";
    public static final int MIN_ORDER = 1;
    public static final int MAX_ORDER = 65535;
    public static final int LIMIT = 299;
    
    private int order = MIN_ORDER;
    private boolean enabled = ENABLED_DEFAULT;
    private String resourceMask = "";
    private String name = "";
    
    /**
     * Constructs a rewrite rule that represents some config state
     * on the device.
     * 
     * @param order order at which the rule applies
     * @param enabled true to enable rule, false to disable rule
     * @param resourceMask what resources (mask) to which the rule applies.
     * Cannot be null.
     * @param name optional name of the rule. Cannot be null.
     */
    public RewriteRule(int order, boolean enabled, String resourceMask, String name)
    {
        // Only a negative order or a null mask is rejected. The MIN_ORDER..MAX_ORDER range is not
        // enforced here.
        if (order < 0 || resourceMask == null)
            throw new NullPointerException();
            
        this.order = order;
        this.enabled = enabled;
        this.resourceMask = resourceMask;
        this.name = name;
        
        // Set once, so every command from this rule is generated in webvpn mode.
        setModeCommand("webvpn");
    }
    
    public boolean equals(final Object o)
    {
        if (o == null || !(o instanceof RewriteRule))
            return false;
            
        RewriteRule rule = (RewriteRule)o;
        
        // All four fields must match. name is dereferenced, so it must be non-null.
        return order == rule.order &&
            enabled == rule.enabled &&
            resourceMask.equals(rule.resourceMask) &&
            name.equals(rule.name);
    }
    
    /**
     * Gets a string representation of the object key, built from the order.
     *
     * @return string representation of the object key
     */
    public String getObjectKey()
    {
        // The key depends only on order, so two rules with the same order share a key.
        return "%d" + '\u00b3' + String.valueOf(order) + '\u00b2';
    }
    
    /**
     * Gets the order at which the rule applies.
     * 
     * @return order
     */
    public int getOrder()
    {
        return order;
    }
    
    /**
     * Gets flag that indicates whether this rule should be enabled.
     * 
     * @return true if rule is enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * Gets the resource mask.
     * 
     * @return resource mask
     */
    public String getResourceMask()
    {
        return resourceMask;
    }
    
    /**
     * Gets the name of the rule.
     * 
     * @return name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Builds rewrite command
     * 
     * @return text of command
     */
    private String buildCommand()
    {
        StringBuffer cmd = new StringBuffer(80);
        cmd.append("rewrite order ");
        cmd.append(order);
        cmd.append(' ');
        cmd.append(enabled ? "enable" : "disable");
        cmd.append(" resource-mask ");
        cmd.append(resourceMask);
        // An empty name drops the name clause. Order 5, enabled, mask "*", name "" gives "rewrite
        // order 5 enable resource-mask *".
        if (name.length() > 0)
        {
            cmd.append(" name ");
            cmd.append(name);
        }
        
        return cmd.toString();
    }
    
    public void generateDelete(final Vector vector)
    {
        addLineDelta(vector, "no rewrite order " + order);
    }
    
    /**
     * Generates command(s) needed to change from previous rewrite rule to
     * this rewrite rule.
     * 
     * @param previous rewrite rule to change from. Can be null.
     * @param vector vector to put command(s).
     */
    public void generateDelta(AbstractDMObject previous, Vector vector)
    {
        // A null previous only adds this rule. An equal previous emits nothing.
        if (previous != null && !(previous instanceof RewriteRule))
            throw new IllegalArgumentException();
            
        if (previous == null)
        {
            addLine(vector, buildCommand());
        }
        else if (!equals(previous))
        {
            // cannot partially change rewrite rule
            previous.generateDelete(vector);
            // The delete uses the previous order, so a changed order removes the old rule before
            // the new one is added.
            addLine(vector, buildCommand());
        }
    }
	/**
	 * Creates and returns a default rewrite rule object. Note that 
	 * this class is immutable; if you want to change any property, 
	 * you must get a new copy.
	 * 
	 * @return a default rewrite rule object.
	 */
	public static RewriteRule createDefaultRule()
	{
		// Built at MAX_ORDER, which is the only thing isDefaultRule tests.
		return new RewriteRule(MAX_ORDER, true, ANY_RESOURCE_MASK, 
			"Default Rule");
	}
	
	/**
	 * Tests whether this rewrite rule is the default rule.
	 * 
	 * @return true if it is the default rule.
	 */
	public boolean isDefaultRule()
	{
		// Any rule at MAX_ORDER counts as default, whatever its mask or name.
		return order == MAX_ORDER;
	}
}
