package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.policy.AccessList;
import com.cisco.pdm.pdmdata.policy.AclPolicy;

public class GlobalRuleNode extends FilterPolicyNode {

    public GlobalRuleNode(AclPolicy policy) {

        this(policy, true);
    }

    public GlobalRuleNode(AclPolicy policy, boolean showSummary) {

        super(policy, showSummary);

        // The one-argument constructor passes true, so it always gets the summary child.
        if (showSummary)
            addChild(NatRuleTableModel4.createSummary(false, policy.getAcl().isIpv6()));

    }

    public static AclPolicy createGlobalRoot(boolean ipv6) {

        AccessList acl = new AccessList("");
        acl.setIpv6(ipv6);
        // Marked implicit, so toString adds "implicit" to its rule count.
        AclPolicy root = new AclPolicy(acl);
        root.setImplicit(true);
        return root;

    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer("Global");
        AccessList acl = policy.getAcl();
        if (acl.isIpv6())
            sb.append(" IPv6");
        sb.append(" (");
        // The last index is zero-based: index 4 gives "5 rules", and -1 gives "0 rules".
        int rules = acl.getLastRuleIndex() + 1;
        sb.append(rules);
        if (policy.isImplicit())
            sb.append(" implicit");
        sb.append(" rule");
        if (rules != 1)
            sb.append('s');
        int filtered = getFilteredCount();
        // Skipped when the count is -1 or equals the rule count. Otherwise gives e.g. "Global IPv6
        // (5 rules, 2 filtered rules)".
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
