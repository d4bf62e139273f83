/*
 * Keeps an ordered list of AAA rules for one FirewallConfig on top of RuleHolder; every insertion
 * path sets the rule's parent and fires an insert event naming the rule's neighbours.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

/**
 * The configuration's own list of AAA rules, kept beside its filter rules. Rules keep the order
 * in which they are added; generateCommands emits the list's commands and refresh marks them as
 * on the device.
 */
public class AaaRuleList extends RuleHolder {
    public AaaRuleList(FirewallConfig parent) {
        super(parent);
    }

    /**
     * Appends at the end; the insert event carries the previous last rule as the associated rule
     * (null when the list was empty) and no following rule.
     */
    public void addRule(Rule newRule) {
        Rule associatedRule = null;
        if (rules.size() > 0) {
            associatedRule = (Rule)rules.lastElement();
        }
        rules.addElement(newRule);
        newRule.setParent2(this);
        fireRuleInserted(this, newRule, associatedRule, null);
    }

    /**
     * An index at or past the end appends. Otherwise the event names the rule before the slot
     * (null at index 0) and the rule pushed down.
     */
    public void insertRuleAt(Rule newRule, int at) {
        if (at >= rules.size()) {
            addRule(newRule);
            return;
        }
        Rule associatedRule = null;
        Rule oldRule = (Rule)rules.elementAt(at);
        if (at > 0) {
            associatedRule = (Rule)rules.elementAt(at - 1);
        }
        rules.insertElementAt(newRule, at);
        newRule.setParent2(this);
        fireRuleInserted(this, newRule, associatedRule, oldRule);
    }

    /**
     * Finds oldRule by identity and inserts newRule at its index, so oldRule moves one place down
     * and stays in the list.
     */
    public void replaceRule(Rule newRule, Rule oldRule) {
        int at = FirewallUtils.indexOfIdentity(rules, oldRule);
        if (at == -1) {
            throw new IllegalArgumentException("AAA addRule: cannot find rule");
        }
        insertRuleAt(newRule, at);
    }

    /**
     * Inserts newRule directly after oldRule, found by identity; the list grows by one.
     */
    public void swapRules(Rule newRule, Rule oldRule) {
        int at = FirewallUtils.indexOfIdentity(rules, oldRule);
        if (at == -1) {
            throw new IllegalArgumentException("AAA addRule: cannot find rule");
        }
        insertRuleAt(newRule, at + 1);
    }

    public int generateCommands(Vector v) {
        return buildCommands(v);
    }

    public void refresh() {
        commitState();
    }
}
