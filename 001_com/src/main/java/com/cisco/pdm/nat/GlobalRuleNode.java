/*
 * Builds the tree node for the global access group in the NAT rule view. The constructors pass the
 * group to FilterPolicyNode and can attach a summary child, createGlobalRoot makes an implicit
 * placeholder group, and toString builds the node label from the rule count and the filtered
 * count.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;

public class GlobalRuleNode extends FilterPolicyNode {

    public GlobalRuleNode(GlobalAccessGroup policy) {

        this(policy, true);
    }

    public GlobalRuleNode(GlobalAccessGroup policy, boolean showSummary) {

        super(policy, showSummary);

        if (showSummary)
            addChild(NatRuleTableModel4.createSummary(false, policy.getAcl().isEmpty()));

    }

    public static GlobalAccessGroup createGlobalRoot(boolean ipv6) {

        ExtendedAccessList acl = new ExtendedAccessList("");
        acl.setIpv6(ipv6);
        GlobalAccessGroup root = new GlobalAccessGroup(acl);
        root.setImplicit(true);
        return root;

    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer("Global");
        ExtendedAccessList acl = policy.getAcl();
        if (acl.isEmpty())
            sb.append(" IPv6");
        sb.append(" (");
        int rules = acl.getRuleCount();
        sb.append(rules);
        if (policy.isImplicit())
            sb.append(" implicit");
        sb.append(" rule");
        if (rules != 1)
            sb.append('s');
        // A filtered count of -1 is left out of the label, and so is one equal to the rule count;
        // for example a non-empty list of 3 rules with 1 match gives "Global (3 rules, 1 filtered
        // rule)".
        int filtered = getFilteredCount();
        if (filtered != -1 && filtered != rules) {

            sb.append(", ");
            sb.append(filtered);
            sb.append(" filtered rule");
            if (filtered != 1)
                sb.append('s');

        }

        sb.append(')');
        return sb.toString();

    }

}
