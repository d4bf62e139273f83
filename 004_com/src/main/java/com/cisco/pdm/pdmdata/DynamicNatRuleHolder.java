/*
 * Keeps an interface's dynamic NAT rules in one list split into two sections: outbound rules sit
 * at indices below outboundCount and inbound rules follow. addRule picks the section by the rule's
 * direction, and removeRule keeps outboundCount in step, so the split holds after each add and
 * removal. Insertions and removals report through the RuleHolder events; the positional edits
 * insertRuleAt, replaceRule and swapRules throw instead.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class DynamicNatRuleHolder extends RuleHolder {

    Interface owner;
    /**
     * Count of outbound rules at the front of rules; it is the index where the inbound section
     * begins.
     */
    int outboundCount;

    /**
     * Message for the positional operations this holder refuses.
     */
    static final String addRuleAtMessage =
        "Internal " + FirewallUtils.getProductName() +
        " error: DynamicNATRuleHolder.addRuleAt() not implemented";

    public DynamicNatRuleHolder(Interface owner) {
        super(owner);
        this.owner = owner;
        outboundCount = 0;
    }

    public Interface getOwner() {
        return owner;
    }

    /**
     * Appends, in list order, each rule of the given direction whose source object equals natObj;
     * out is not cleared first.
     */
    public void collectRules(NetworkObjectNode natObj, Vector out, boolean outbound)
    {
        for(int i = 0; i < rules.size(); i++) {
            NATRule rule = (NATRule)rules.elementAt(i);
            if (rule.isOutbound() == outbound &&
                    rule.getSrcObj().equals(natObj))
                out.addElement(rule);
        }
    }

    /**
     * Linear search; the first rule matching both source object and translated interface wins,
     * null when none does.
     */
    public NATRule findRule(NetworkObjectNode natObj, Interface xlatedIf)
    {
        for (int i = 0; i < rules.size(); ++i) {
            NATRule rule = (NATRule)rules.elementAt(i);
            if (rule.getSrcObj().equals(natObj) &&
                    rule.getXlatedInterface().equals(xlatedIf))
                return rule;
        }
        return null;
    }

    /**
     * Options are compared by identity, not equals.
     */
    public boolean hasNatOption(AddressTranslation option)
    {
        for (int i = 0; i < rules.size(); i++)
            if (((NATRule)rules.elementAt(i)).getNATOption() == option)
                return true;
        return false;
    }

    public boolean containsRule(NATRule rule)
    {
        return findRule(rule.getSrcRule(), rule.getXlatedInterface()) != null;
    }

    public void addRule(Rule anyRule)
    {
        NATRule rule = (NATRule)anyRule;
        // A rule already matched by containsRule is dropped silently and no event fires.
        if (containsRule(rule))
            return;
        // The search covers only the rule's own section: outbound from 0 to outboundCount, inbound
        // from outboundCount to the end. It stops at the first existing rule whose source is
        // disjoint from or a superset of the new one, and the new rule goes in ahead of it; if
        // none stops it, it goes at the section's end. E.g. with outboundCount 2 and 5 rules, an
        // unmatched inbound rule lands at index 5 and an unmatched outbound one at index 2.
        int i = rule.isOutbound() ? 0 : outboundCount,
            max = rule.isOutbound() ? outboundCount : rules.size();
        Rule prevRule2 = null, nextRule2 = null;
        NetworkObjectNode newSrcRule = rule.getSrcRule();
        for( ; i < max; ++i) {
            NetworkObjectNode srcRule = ((NATRule)rules.elementAt(i)).getSrcRule();
            if (srcRule.isDisjointFrom(newSrcRule) || srcRule.isSupersetOf(newSrcRule))
                break;
        }
        // Only one neighbour is reported: the rule before the slot when there is one, else the
        // rule that will follow it.
        if (i > 0)
            prevRule2 = (Rule) rules.elementAt(i - 1);
        else if (rules.size() > i)
            nextRule2 = (Rule)rules.elementAt(i);
        rules.insertElementAt(rule, i);
        // Growing the count keeps the inbound section starting after the new outbound rule.
        if (rule.isOutbound())
            ++outboundCount;
        rule.setParent2(this);
        fireRuleInserted(this, rule, prevRule2, nextRule2);
    }

    public void insertRuleAt(Rule rule, int idx)
    {
        throw new IllegalArgumentException(addRuleAtMessage);
    }

    public void replaceRule(Rule oldRule, Rule newRule)
    {
        throw new IllegalArgumentException(addRuleAtMessage);
    }

    public void swapRules(Rule ruleUp, Rule ruleDown)
    {
        throw new IllegalArgumentException(addRuleAtMessage);
    }
    
    /**
     * Unlike the base version, a rule not held here is ignored. Rules already on the device are
     * kept in removedRules so buildCommands emits their removal.
     */
    public void removeRule(Rule anyRule)
    {
        int idx = findRuleIndex(anyRule);
        if (idx < 0)
            return;
        rules.removeElementAt(idx);
        if (anyRule.isOnPIX())
            removedRules.addElement(anyRule);
        // Keeps the section boundary right after an outbound rule goes.
        if (((NATRule)anyRule).isOutbound())
            --outboundCount;
        fireRuleRemoved(this, anyRule);
    }

    public boolean removeRulesFor(NetworkObjectNode natObj, boolean outbound)
    {
        // The index advances only when nothing was removed, since a removal shifts the next rule
        // into slot i. The NAT object is matched by identity.
        for (int i = 0; i < rules.size(); ) {
            NATRule rule = (NATRule)rules.elementAt(i);
            if (rule.isOutbound() == outbound && rule.getNATObject() == natObj)
                removeRule(rule);
            else
                ++i;
        }
        return false;
    }

    public boolean removeRuleForInterface(NetworkObjectNode natObj, Interface xlatedIf)
    {
        // The section follows security levels: if natObj's owner is less secure than xlatedIf only
        // the outbound section is searched, otherwise only the inbound one. At most one rule is
        // removed.
        boolean lowToHigh = natObj.getOwner().isLessSecureThan(xlatedIf);

        for (int i = lowToHigh ? 0 : outboundCount,
                max = lowToHigh ? outboundCount : rules.size(); i < max; ++i) {

            NATRule rule = (NATRule)rules.elementAt(i);
            if (rule.getNATObject() == natObj &&
                    rule.getXlatedInterface() == xlatedIf) {
                removeRule(rule);
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object other)
    {
        DynamicNatRuleHolder rh;
        try {
            rh = (DynamicNatRuleHolder)other;
        } catch (ClassCastException cce) {
            return false;
        }
        // Two holders are equal when their owning interfaces are equal; an argument of another
        // class gives false through the failed cast.
        return owner.equals(rh.getOwner());
    }

    public Vector getRules2()
    {
        return null;
    }

    public int collectNatObjects(NetworkObjectNode globalRoute, Interface intf, Vector out)
    {
        // The starting size is kept so the return value counts only what this call added.
        int count = out.size();
        boolean lowToHigh = owner.isLessSecureThan(intf);
        if (!lowToHigh)	// only less secure->more secure
            return 0;
        NetworkObjectNode route;
        route = owner.addRoute2(globalRoute, false);
        // A route whose effective port is 0 for this direction is the only result: it is added and
        // 1 returned without looking at the rules.
        if (route != null && route.getEffectivePort(lowToHigh) == 0) {
            out.addElement(route);
            return 1;
        }
        // Walks the outbound section from its end backwards, taking rules of type 2 translated to
        // intf.
        for (int i = outboundCount - 1; i >= 0; --i) {
            NATRule rule = (NATRule)getRule(i);
            if (rule.getType() == 2 &&
                    rule.getXlatedInterface().equals(intf)) {
                route = rule.getNATObject();
                if (globalRoute.isDisjointFrom(route))
                    out.addElement(route);
                else if (route.isDisjointFrom(globalRoute)) {
                    // Once the owner returns a set of routes, each with effective port 0 is added
                    // and the scan ends.
                    Vector genuineRoutes = owner.findRoutesFor(globalRoute);
                    if (genuineRoutes != null) {
                        for (int j = 0; j < genuineRoutes.size(); ++j) {
                            route = (NetworkObjectNode)genuineRoutes.elementAt(j);
                            if (route.getEffectivePort(lowToHigh) == 0)
                                out.addElement(route);
                        }
                        break;
                    }
                }
            }
        }
        return out.size() - count;
    }

    public void updateReferences()
    {
        super.updateReferences();
        // Rebinds owner to the matching interface of the parent config, after super has rebound
        // the rules and listeners.
        owner = resolveInterface(owner);
    }

}
