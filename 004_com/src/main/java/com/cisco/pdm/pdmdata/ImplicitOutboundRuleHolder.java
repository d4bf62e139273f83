/*
 * Keeps the rules for one interface's implicit outbound access and reports changes through the
 * inherited rule events. Rules are only appended or cleared; positional inserts, replacements and
 * swaps throw. Emptiness is judged from the interface's access-control list rather than from the
 * held rules.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class ImplicitOutboundRuleHolder extends RuleHolder {
	Interface aclDefinition;

	public ImplicitOutboundRuleHolder(Interface acDefn) {
		super(acDefn);		       	 
		aclDefinition = acDefn;
	}

	/**
	 * Returns true when getAccessControlAcl(1) gives no list or a list with no rules, even if the
	 * held rule vector is not empty.
	 */
	public boolean isEmpty() {
		AccessControlList acl = aclDefinition.getAccessControlAcl(1);
		return (acl == null) || (acl.getRuleCount() == 0);		
	}

	public Interface getAclDefinition() {
		return aclDefinition;
	}
		
	// Adds a mapping to the first rule and reports the rule as changed.
	public void modifyFirstRule(NetworkObjectNode replaceThis, NetworkObjectNode withThis) {
		// Without this guard firstElement() would throw on an empty vector; with no rules the call
		// does nothing and no change is reported.
		if (rules.size() > 0) {
			((DefaultAccessRule)rules.firstElement()).addMapping(replaceThis, withThis);
			notifyRuleChanged((DefaultAccessRule)rules.firstElement());
		}
	}
	
	// Removes a mapping from the first rule and reports the rule as changed.
	public void updateFirstRule(NetworkObjectNode origSrc, NetworkObjectNode newSrc) {
		if (rules.size() > 0) {
			((DefaultAccessRule)rules.firstElement()).removeMapping(origSrc, newSrc);
			notifyRuleChanged((DefaultAccessRule)rules.firstElement());
		}		
	}
	
	public void addRule(Rule rule) {
		rules.addElement(rule);
		
		// The parent is set before the insert event fires, so listeners receive a rule already
		// owned by this holder.
		rule.setParent2(this);
		fireRuleInserted(this, rule, null, null);
	}
	
	
	public void insertRuleAt(Rule rule, int index) {
		throw new IllegalArgumentException("Internal " + FirewallUtils.getProductName() + 
										   " error: ImplicitOutboundACRuleHolder.addRuleAt() not implemented");
	}
	
	public void replaceRule(Rule oldRule, Rule newRule) {
		throw new IllegalArgumentException("Internal " + FirewallUtils.getProductName() + 
										   " error: ImplicitOutboundACRuleHolder.addRuleBefore() not implemented");
	}
	
	public void swapRules(Rule firstRule, Rule secondRule) {
		throw new IllegalArgumentException("Internal " + FirewallUtils.getProductName() + 
										   " error: ImplicitOutboundACRuleHolder.addRuleAfter() not implemented");
	}
	
	public void clearRules() {
		rules.removeAllElements();
	}
		
	public boolean equals(Object other) {
		ImplicitOutboundRuleHolder irh;
		
		// A null argument casts without error and is caught by the null check below; equality
		// rests only on the interface definitions.
		try {
			irh = (ImplicitOutboundRuleHolder) other;
		}
		catch (ClassCastException e) {
			return false;
		}
		if (irh == null) {
			return false;
		}
		
		return aclDefinition.equals(irh.getAclDefinition());		
	}
        
	public Vector getRules3() {
		return null;
	}
	
	public void updateReferences() {
		super.updateReferences();
		// Runs after the superclass resolution and replaces the stored interface with what
		// resolveInterface returns for it, so isEmpty and equals then use that object.
		aclDefinition = resolveInterface(aclDefinition);
	}

}
