package com.cisco.pdm.pdmdata;

/**
 * Each callback receives the RuleNode that was added, updated or removed.
 */
public interface RuleChangeListener {
	// Notified when rules are added, updated or removed.
	public void onRuleAdded(RuleNode r);

	public void onRuleUpdated(RuleNode r);

	public void onRuleRemoved(RuleNode r);
}
