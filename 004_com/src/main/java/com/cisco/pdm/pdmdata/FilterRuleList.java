package com.cisco.pdm.pdmdata;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of filter rules.
 */
public class FilterRuleList extends RuleHolder {
    public FilterRuleList(FirewallConfig parent) {
        super(parent);
    }

    public FilterRule getRule2(int at) {
        return(FilterRule)rules.elementAt(at);
    }

    /**
     * Appends to the end. Listeners get the previous last rule as the neighbour (null when the
     * list is empty) and no displaced rule.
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

    public void addRule2(Rule newRule) {
	// Puts the rule at the front of the list.
	insertRuleAt(newRule, 0);
    } // addRule2()
    
    public void insertRuleAt(Rule newRule, int at) {
	// before insertion, this rule is actually a new rule
	Rule associatedRule = null;
	// An index at or past the end becomes an append, so the insert below never runs past the end.
	if (at >= rules.size()) {
	    addRule(newRule);
	    return;
        }
	// The rule now at 'at' moves down one and is reported as displaced. The rule before it, if
	// any, is reported as the neighbour.
	Rule oldRule = (Rule)rules.elementAt(at);
	if (at > 0) {
	    associatedRule = (Rule)rules.elementAt(at - 1);
        }
        rules.insertElementAt((Object)newRule, at);
        newRule.setParent2(this);
	fireRuleInserted(this, newRule, associatedRule, oldRule);
    }

    public void replaceRule(Rule newRule, Rule oldRule) {
        // The lookup is by identity, not equals(). The new rule goes in at oldRule's position, and
        // oldRule moves down one; it is not removed here.
        int at = FirewallUtils.indexOfIdentity(rules, oldRule);
        if (at == -1) {
            throw new IllegalArgumentException("Filter addRule: cannot find rule");
        }
        insertRuleAt(newRule, at);
    }
    
    public void swapRules(Rule newRule, Rule oldRule) {
        int at = FirewallUtils.indexOfIdentity(rules, oldRule);
        if (at == -1) {
            throw new IllegalArgumentException("Filter addRule: cannot find rule");
        }
        // Puts newRule directly after oldRule. If oldRule is last, this becomes an append.
        insertRuleAt(newRule, at + 1);
    }

    public boolean equals(Object o) {
	try {
	    FilterRuleList filter = (FilterRuleList)o;
	} catch (ClassCastException cce) {
	    return false;
	}
	return true;
    }

    /**
     * Looks for any rule whose filter type is 1, 3 or 4.
     */
    public boolean hasPixFilter() {
	for (int i = 0;  i < rules.size();  i++) {
	    FilterRule r = (FilterRule)rules.elementAt(i);
	    int filter = r.whatToFilter();
	    if (filter == 1 ||
		filter == 3 ||
		filter == 4) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Build and save interesting commands in list.
     * @see Rule#mkCommand
     */
    public int buildCommands(Vector cl) {
        // Returns only the number of commands added by this call; cl may already hold entries.
        int start = cl.size();
	int startUrls = -1;
	int endUrls = rules.size();
        int i;
	// Removed rules are emitted first, after their addresses are marked as no longer in use.
	for (i = 0; i < removedRules.size(); i++) {
	    Rule rule = (Rule) removedRules.elementAt(i);
	    markAddressInUse(rule, false);
	    rule.mkCommand(cl, false);
	}
	// preliminary scan to find URL filter related commands,
	// also the IP filter commands at the same time
	for (i = 0;  i < rules.size();  i++) {
	    Rule r = (Rule)rules.elementAt(i);
	    if (r.needUpdate()) {
		if (((FilterRule) r).filter == 1) {
		    startUrls = i;
		}
		else {
		    endUrls = i;
		    break;
		}
	    }
	}
	// The type-1 block is walked backwards. When startUrls is -1, the loop does not run. Rules
	// strictly between startUrls and endUrls need no update and get no command.
	for (i = startUrls;  i >= 0;  i--) {
	    Rule r = (Rule)rules.elementAt(i);
            if (r.isOnPIX()) {
                if (r.needUpdate()) {
                    markAddressInUse(r, true);
                }
                r.mkCommand(cl, false);
            }
	}
	for (i = endUrls;  i < rules.size();  i++) {
	    Rule r = (Rule)rules.elementAt(i);
            // Excluded rules are skipped only in this tail range.
            if (r.isOnPIX() && !r.isImplicit()) {
                if (r.needUpdate()) {
                    markAddressInUse(r, true);
                }
                r.mkCommand(cl, false);
            }
	}
	// The second round emits the 'true' form for the same ranges and order, with no isOnPIX check,
	// after every first-round command.
	for (i = startUrls;  i >= 0;  i--) {
	    Rule rule = (Rule) rules.elementAt(i);
            rule.mkCommand(cl, true);
	}
	for (i = endUrls;  i < rules.size();  i++) {
	    Rule r = (Rule)rules.elementAt(i);
            r.mkCommand(cl, true);
	}
        return cl.size() - start; // return number added
    }

    /**
     * one-step method to install the rule
     * If the existing rule is not NULL and before is true,
     * insert the new rule before it;
     * if the existing rule is not null and before is no,
     * insert the new rule after it.
     * Otherwise, insert the rule at end or ahead of all other rules
     * based on its filter type
     */
    public static FilterRule createRule(FirewallConfig parent, Object src, Object srcRule, Object dst, Object dstRule, int filter, int prot, int port, int urlAllow, boolean blockMalicious, int longURL, boolean cgi, boolean interact, FilterRule existingRule, boolean before, FilterRule whatawant) {
        // Same as createRuleFull with forUsage false.
        return createRuleFull(parent,
            src,                // source object
            srcRule,            // source object group
            dst,                // destination object
            dstRule,            // destination object group
            filter,             // what to filter
            prot, port,         // service protocol, port
            urlAllow,
            blockMalicious,
            longURL,
            cgi,
            interact,
            existingRule,       // insert new rule before/after this
            before,             // position to inset: before/after
                                // existingRule, or if existingRule
                                // null, add at ends of URL or IP filtering.
            whatawant,
            false);             // for regular filter-command rule
    }

    /**
     * one-step method to install the services rule
     * If the existing rule is not NULL and before is true,
     * insert the new rule before it;
     * if the existing rule is not null and before is no,
     * insert the new rule after it.
     * Otherwise, insert the rule at end or ahead of all other rules
     * based on its filter type
     */
    public static FilterRule createRuleFull(FirewallConfig parent, Object src, Object srcRule, Object dst, Object dstRule, int filter, int prot, int port, int urlAllow, boolean blockMalicious, int longURL, boolean cgi, boolean interact, FilterRule existingRule, boolean before, FilterRule whatawant, boolean forUsage) {
        FilterRule r = null;
        // When a rule is passed in, it is updated in place and returned. filter, existingRule and
        // before are ignored, and the list is left as it is.
        if (whatawant != null) {
            whatawant.setSrcObj(src);
            whatawant.setDstObj(dst);
            whatawant.setFilterService(prot, port);
            whatawant.setURLAllow(urlAllow);
            whatawant.setLongURL(longURL);
            whatawant.setCgiTruncate(cgi);
            whatawant.setInteractBlock(interact);
            whatawant.setBlockProxy(blockMalicious);
            whatawant.setSrcRuleObj(srcRule);
            whatawant.setDstRuleObj(dstRule);
            return whatawant;
        }
        r = new FilterRule(src, dst, filter, prot, port, urlAllow, blockMalicious, longURL, cgi, interact);
        r.setSrcRuleObj(srcRule);
        r.setDstRuleObj(dstRule);
        if (existingRule == null) {
            // With no anchor rule, type-1 rules go through appendFilterRule and all others through
            // addFilterRule. forUsage sends type-1 rules to addFilterRule as well.
            if (r.filter == 1 && !forUsage) {
                parent.getFilterConfig().addRuleAfterSystemRules(r);
            } else {
                parent.addFilterRule(r);
            }
        } else if (before) {
            parent.replaceFilterRule(r, existingRule);
        } else {
            parent.updateFilterRule(r, existingRule);
        }
        return r;
    }
    
    public void addRuleAfterSystemRules(Rule newRule) {
	Rule associatedRule = null;
	Enumeration e = rules.elements();
	int i = 0;
	// Counts the leading run of type-1 rules and inserts just after it. Example: types [1,1,3]
	// give i = 2. If every rule is type 1, insertRuleAt appends.
	while (e.hasMoreElements() && ((FilterRule)e.nextElement()).filter == 1) {
        i++;
    }
    insertRuleAt(newRule, i);
    }
    
    /**
     * Checks for a rule with the same keys that precedes the given rule.
     * @return  index within the list of any such rule, -1 if none.
     */
    public int indexOfRuleWithKeys(int filter, int protocol, int port,
	       int urlAllow, Object src, Object dst, FilterRule rule) {
	// The scan stops at rule itself, so only earlier rules can match. If rule is not in the list,
	// the whole list is searched.
	int last = getRuleCount();
	for (int i = 0; i < last; i++) {
	    if (rule == (FilterRule) getRule(i)) {
	        return -1;
	    }
	    if (((FilterRule) getRule(i)).hasKeys(filter, protocol, port, urlAllow, src, dst)) {
	        return i;
	    }
	}
	return -1;
    }

    public Vector findCoveredRules(int filter, int protocol, int port, int urlAllow, Object src, Object dst, FilterRule rule) {
        Vector result = new Vector();
        if (rule == null) {
            return result;
        }
	// Nothing is tested until rule itself is reached. From there, rule and every later rule are
	// tested. If rule is not in the list, the result is empty.
	boolean looking = false;
	int last = getRuleCount();
	for (int i = 0; i < last; i++) {
	    if (!looking) {
    		if ((FilterRule) getRule(i) != rule) {
    	    	continue;
    		}
    		looking = true;
	    }
	    if (((FilterRule) getRule(i)).isRuleCovered(filter, protocol, port, urlAllow, src, dst)) {
	        result.add((FilterRule) getRule(i));
	    }
	}
	return result;
    }
}
