package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.auth.AaaServerGroup;

import java.util.Vector;

/**
 * Holds the AAA rules of one service type for an access list.
 */
public class AAAHolder extends RuleHolder {

    Interface owner;


    int type;

    public static final int UNSET = -1;
    // Values corresponding to the (0-based) position of the matching
    // string in SERVICE_NAMES.
    public static final int ACCOUNTING = 0;
    public static final int AUTHENTICATION = 1;
    public static final int AUTHORIZATION = 2;

    // order of this array dependent on the values above
    public static final String[] SERVICE_NAMES = {"accounting",
                                                 "authentication",
                                                 "authorization"};

    public static final int TYPE_COUNT = 3;
    public static final int DEFAULT_FLAG = 0x00000001;

    public static final int    MAX_RULES    = 128;
    public static final int    MAX_RULE_COUNT    = 16;
    public static final int    INVALID_ID        = -1;


    /**
     * Constructor(s)
     */
    public AAAHolder(Interface owner, int type) {
        super(owner.getParentNode());
        this.owner = owner;
        this.type = type;
    }

    /**
     * Returns the access list the AAAHolder belongs to.
     *
     * return Owner Accesslist object
     */
    public Interface getOwner() {
        return owner;
    }


    public int getType() {
        return type;
    }


    /**
     *  Returns 'true' if this AAA object is for Authentication
     */
    public boolean isAuthentication() {
        return type == AUTHENTICATION;
    }

    /**
     *  Returns 'true' if this AAA object is for authorization
     */
    public boolean isAuthorization() {
        return type == AUTHORIZATION;
    }

    /**
     *  Returns 'true' if this AAA object is for accounting
     */
    public boolean isAccounting() {
        return type == ACCOUNTING;
    }


    /**
     * Adds an AAA rule to the list.
     *
     * @param rule to be added
     */
    public void addRule(Rule rule) {
        Rule before = null;
        if (rules.size() > 0) {
            before = (Rule)rules.lastElement();
        }
        rules.addElement(rule);
        rule.setParent2(this);
        fireRuleInserted(this, rule, before, null);
    }


    /**
     * Adds an AAA rule to the beginning of the list.  The
     * result "inserted" at the top.
     *
     * @param rule to be pre-pended
     */
    public void prependRule(Rule rule) {
        insertRuleAt(rule, 0);
    }


    /**
     *  Inserts an AAA rule at the specified index
     *
     * @param rule to be added
     */
    public void insertRuleAt(Rule rule, int index) {
        if (index >= rules.size()) {
            addRule(rule);
        } else {
            Rule after = (Rule)rules.elementAt(index);
            Rule before = null;
            if (index > 0) {
                before = (Rule)rules.elementAt(index - 1);
            }
            rules.insertElementAt(rule, index);
            rule.setParent2(this);

            fireRuleInserted(this, rule, before, after);
        }
    }

    /**
     * Inserts a rule before an existing one
     *
     * @param rule    The new rule
     * @param oldRule The rule before which the new one is inserted
     */
    public void replaceRule(Rule rule, Rule oldRule) {
        int index = FirewallUtils.indexOfIdentity(rules, oldRule);
        if (index == -1) {
            throw new IllegalArgumentException("AAA addRule: cannot find rule");
        }
        insertRuleAt(rule, index);
    }


    /**
     * Inserts a rule after an existing one
     *
     * @param rule    The new rule
     * @param oldRule The rule after which the new one is inserted
     */
    public void swapRules(Rule rule, Rule oldRule) {
        int index = FirewallUtils.indexOfIdentity(rules, oldRule);
        if (index == -1) {
            throw new IllegalArgumentException("AAA addRule: cannot find rule");
        }
        insertRuleAt(rule, index + 1);
    }


    /**
     * Returns true if the group matches any of the source
     * policy groups.  This is an authorization check.
     *
     * @param group The group that is being checked.
     */
    public boolean matchesAuthorization(NetworkObjectNode group) {
        if (type != AUTHORIZATION) {
            throw new IllegalArgumentException("Internal " + FirewallUtils.getProductName()
                                               + " error: AAAHolder is not for authorization.");
        }
        Rule rule;
        for (int i = 0; i < rules.size(); i++) {
            rule = (Rule)rules.elementAt(i);
            if (rule.srcGroupMatches(group)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true if the address matches.
     * This is an authentication check.
     *
     * @see com.cisco.pdm.pdmdata.Rule#srcMatches(NetworkObjectNode)
     * @param address The address that is being checked.
     */
    public boolean matchesAuthentication(NetworkObjectNode address) {
        if (type != AUTHENTICATION) {
            throw new IllegalArgumentException("Internal " + FirewallUtils.getProductName()
                                               + " error: AAAHolder is not for authentication.");
        }
        Rule rule;
        for (int i = 0; i < rules.size(); i++) {
            rule = (Rule)rules.elementAt(i);
            if (rule.srcMatches(address)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Two holders are equal when they have the same owner and type.
     */
    public boolean equals(Object obj) {

        AAAHolder test;
        try {
            test = (AAAHolder)obj;
        } catch (ClassCastException cce) {
            return false;
        }

        return ((owner.equals(test.getOwner())) && (type == test.getType()));
    }


    /**
     * Builds the AAA rule portion of the configuration
     * the owner Access List object
     *
     * @param v The vector into which the commands are placed
     * @return  The number of commands added to the vector
     */
    public int buildCommands(Vector v) {

        return super.buildCommands(v);
    }


    /** Convenience function for creating or updating an AAA rule.
     *
     * @param inOrEx whether the rule includes or excludes
     * @param srcSpec the source, may be a Binding or Object
     * @param dstSpec the destination
     * @param applyTo the server group to use
     * @param anchorRule The rule next to which the new rule is inserted.
     *  May be null to append to the end.
     *@param insertBefore Whether to insert the new rule before the anchorRule
     * @param existingRule The rule to modify, or null to create a new rule.
     * @return The rule that was modified or created.
     */
    public static AAARule addOrUpdateRule(Interface acl, int type, int inOrEx,
                                          Object srcSpec, Object srcRuleSpec,
                                          Object dstSpec, Object dstRuleSpec,
                                          ManagedItem applyTo, AaaServerGroup serverGroup,
                                          AAARule anchorRule, boolean insertBefore,
                                          AAARule existingRule) {

        AAAHolder holder = acl.getAaaConfig(type);
        if (holder == null) {
            // Create an AAA rule set for the given access rule and service type.
            try {
                holder = acl.createAaaConfig(type);
            } catch (CommandException ce) {}
        }

        if (existingRule != null) {

            // Update existing.
            existingRule.setSrcObj(srcSpec);
            existingRule.setDstObj(dstSpec);
            existingRule.inOrEx = inOrEx;
            if (!FirewallUtils.equalServices(existingRule.applyTo, applyTo)) {
                existingRule.applyTo = applyTo;
            }
            existingRule.setSrcRuleObj(srcRuleSpec);
            existingRule.setDstRuleObj(dstRuleSpec);
            return existingRule;

        } else {

            // Create new.
            AAARule newRule = new AAARule(srcSpec, dstSpec, inOrEx,
                applyTo, serverGroup);
            newRule.setSrcRuleObj(srcRuleSpec);
            newRule.setDstRuleObj(dstRuleSpec);
            if (anchorRule == null) {
                holder.addRule(newRule);
            } else {
                if (insertBefore) {
                    holder.replaceRule(newRule, anchorRule);
                } else {
                    holder.swapRules(newRule, anchorRule);
                }
            }
            return newRule;
        }
    }

    public void updateReferences() {
        super.updateReferences();
        owner = resolveInterface(owner);
    }

}
