/*
 * Models one webvpn rewrite order rule, made of an order, an enabled flag, a resource mask and an
 * optional name, and emits the commands that turn a base rule into this one. diffAgainst writes
 * the full command for a new rule. For a changed rule it first asks the old rule for its removal
 * line and then writes the new command. The rule at order 65535 counts as the default rule.
 */
package com.cisco.pdm.pdmdata.webvpn;

import java.util.Vector;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * A webvpn 'rewrite order' rule for a resource mask. */
public class RewriteRule extends ValidatorBase {
    
    public final static boolean ENABLED_DEFAULT = true;

    public final static String ANY_MASK = "*";
    
    public final static int MIN_ORDER = 1;
    public final static int MAX_ORDER = 65535;

    public final static int MAX_NAME_LENGTH = 299;
   
    private boolean enabled = ENABLED_DEFAULT;
    private int order = MIN_ORDER;
    private String resourceMask = "";
    private String name = "";

    public RewriteRule(int rule_order, boolean rule_enabled, String rule_resourceMask, String rule_name)
    {
        super();
        
        // A negative order or a null mask is rejected; the order is not checked against MIN_ORDER
        // or MAX_ORDER here.
        if (rule_order < 0 || rule_resourceMask == null)
            throw new NullPointerException();
        
        order = rule_order;
        enabled = rule_enabled;
        resourceMask = rule_resourceMask;
        name = rule_name;
        
        setObjectName("webvpn");
    }
    
    public boolean equals(Object obj) {
        
        if (obj == null || obj instanceof RewriteRule == false) {
            return false;
        }
        
        RewriteRule rule = (RewriteRule) obj;
        
        return (order == rule.order && enabled == rule.enabled && resourceMask.equals(rule.resourceMask) && 
                name.equals(rule.name));
    }
    
    public String getObjectKey() {
        // The key depends only on the order, so two rules with the same order share a key whatever
        // their mask or name.
        return new StringBuffer("%d\u00b3").append(String.valueOf(order)).append("\u00b2").toString();
    }

    public int getOrder() {
        return order;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public String getResourceMask() {
        return resourceMask;
    }

    public String getName() {
        return name;
    }

    private String describe() {

        // For order 5, enabled, mask *.x and name r1 this gives "rewrite order 5 enable
        // resource-mask *.x name r1"; an empty name drops the name part.
        return new StringBuffer("rewrite order ").
        append(String.valueOf(order)).append(" ").
        append(enabled == true ? "enable" : "disable").append(" ").
        append("resource-mask ").
        append(resourceMask).
        append(name.length() > 0 ? " name " + name : "").
        toString();
    }

    public void collectChanges(Vector patches) {
        // The removal command names only the order.
        addMessage(patches, "no " + "rewrite order " + order);
    }

    public void diffAgainst(ValidatorBase base, Vector patches)
    {
        if (base != null && base instanceof RewriteRule == false) {
            throw new IllegalArgumentException();
        }
        if (base == null) {
            addNewMessage(patches, describe());
        } else if (equals(base) == false) {
            base.collectChanges(patches);
            addNewMessage(patches, describe());
        }
    }
    
    public static RewriteRule createDefaultRule()
    {
        return new RewriteRule(RewriteRule.MAX_ORDER, true, RewriteRule.ANY_MASK, "Default Rule");
    }
    
    public boolean isDefault()
    {
        return order == MAX_ORDER;
    }

}
