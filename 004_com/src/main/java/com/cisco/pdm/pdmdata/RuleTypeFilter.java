/*
 * Decides whether a Rule passes a display filter according to one type code, which is set directly
 * or derived from a rule class. Some codes test the rule's own class, and others test the
 * RuleHolder that contains it, mostly through the kind value of an AccessControlList. The static
 * helpers can be called without a filter instance.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

/**  Class for filtering different types of Rule objects from displays. */

public class RuleTypeFilter implements RecordFilter {

/***********************************************************************  STATIC DATA  **/

    public static final int ANY = 0;
    public static final int ACCESS_CONTROL = 1;
    public static final int AAA = 2;
    public static final int FILTER = 3;
    public static final int NAT = 4;
    public static final int FLAGGED = 5;
    public static final int DENY = 6;
    public static final int ETHERTYPE = 7;
    public static final int POLICY_NAT = 8;
    public static final int SPECIAL_FLAG = 9;

    /*******************************************************************  ATTRIBUTES  **/

    protected int ruleType = ANY;

    public RuleTypeFilter(Class ruleClass) {
        // Each class object is loaded by name on first use and cached in a static field. Only five
        // classes map to a code; any other class leaves ruleType at ANY, so the filter accepts
        // every rule.
        if (ruleClass == (accessControlRuleClass == null ?
                (accessControlRuleClass = loadClass("com.cisco.pdm.pdmdata.AccessControlRule")) :
                accessControlRuleClass))
            ruleType = ACCESS_CONTROL;

        else if (ruleClass == (aaaRuleClass == null ?
                (aaaRuleClass = loadClass("com.cisco.pdm.pdmdata.AAARule")) :
                aaaRuleClass))
            ruleType = AAA;

        else if (ruleClass == (filterRuleClass == null ?
                (filterRuleClass = loadClass("com.cisco.pdm.pdmdata.FilterRule")) :
                filterRuleClass))
            ruleType = FILTER;

        else if (ruleClass == (natRuleClass == null ?
                (natRuleClass = loadClass("com.cisco.pdm.pdmdata.NATRule")) :
                natRuleClass))
            ruleType = NAT;

        else if (ruleClass == (ethertypeRuleClass == null ?
                (ethertypeRuleClass = loadClass("com.cisco.pdm.pdmdata.EthertypeRule")) :
                ethertypeRuleClass))
            ruleType = ETHERTYPE;
    }

    public RuleTypeFilter(int type) {
        ruleType = type;
    }

    public boolean accepts(Rule rule) {
        // ANY and any code outside the listed cases both accept every rule. AAA also admits
        // MacExemptRule and NAT also admits PolicyNATRule, while POLICY_NAT admits PolicyNATRule
        // alone.
        if (ruleType == ANY){
            return true;
        } else {
            switch (ruleType) {
                case ACCESS_CONTROL:
                    return isAccessControl(rule);
                case AAA:
                    return (rule instanceof AAARule || rule instanceof MacExemptRule);
                case FILTER:
                    return rule instanceof FilterRule;

                case NAT:
                    return (rule instanceof NATRule || rule instanceof PolicyNATRule);

                case FLAGGED:
                    return isFlagged(rule);

                case DENY:
                    return isDenyRule(rule);

                case ETHERTYPE:
                    return rule instanceof EthertypeRule;

                case POLICY_NAT:
                    return rule instanceof PolicyNATRule;

                case SPECIAL_FLAG:
                    return isSpecialFlag(rule);

                default:
                    return true;
            }
        }
    }

    //returns true if the rule is in a crypto map entry or a kind 2 ACL
    public static boolean isDenyRule(Rule aRule) {
        // Rules held by a crypto map entry always count, and for an ACL only kind 2 does; any
        // other container, or a null one, gives false.
        RuleHolder rc = aRule.getRuleContainer();
        if (rc instanceof CryptoMapEntry){
            return true;
        }
        if(rc instanceof AccessControlList) {
            return(((AccessControlList)rc).getKind() == (byte) 2);
        }
        return false;
    }


    // Used to detemine if this rule belongs to a ACL
    // of Access Control or Implicit Outbound kind.
    public static boolean isAccessControl(Rule aRule) {
        RuleHolder rc = aRule.getRuleContainer();
        if (rc instanceof AccessControlList){
            // Kinds 1 and 512 qualify; the short cast leaves 512 unchanged.
            int kind = ((AccessControlList)rc).getKind();

            return((kind == 1) || (kind == (short)512));
        }

        return(rc instanceof ImplicitOutboundRuleHolder);
    }

    //returns true if the ACL kind has any of the 0x60 bits set
    public static boolean isFlagged(Rule aRule) {
        RuleHolder rc = aRule.getRuleContainer();
        if(rc instanceof AccessControlList) {
            // True when bit 0x20 or 0x40 of the kind is set: kind 0x22 passes, kind 0x10 does not.
            return(((((AccessControlList)rc).getKind()) & (0x0060)) != 0x0000);
        }
        return false;
    }

    //returns true if the rule is applied to Special Flag
    public static boolean isSpecialFlag(Rule aRule) {
        RuleHolder rc = aRule.getRuleContainer();
        if(rc instanceof AccessControlList) {
            // The kind must equal 16384 exactly, so a kind with that bit plus any other fails.
            return(((AccessControlList)rc).getKind() == 16384);

        }
        return false;
    }

/******************************************************************  STATIC FUNCTIONS  **/

    static Class accessControlRuleClass, aaaRuleClass, filterRuleClass, natRuleClass, ethertypeRuleClass;
    static Class loadClass(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, which is an Error, so the
            // constructor need not declare a checked exception.
            return Class.forName(className);        // throws ClassNotFoundException
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

}
