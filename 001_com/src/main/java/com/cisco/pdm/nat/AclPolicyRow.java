/*
 * Builds an expandable table row for one service policy, labelled with its interface (or Global)
 * and its policy map name. The constructor walks the map's rules and adds child rows: one per
 * entry of a rule's access list, or a single RuleRowModel row when the rule has no list. Optional
 * filters narrow which rules and entries get rows. getRowOffset turns a rule into a position by
 * summing the access-list sizes of the rules before it.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Enumeration;
import java.util.List;

public class AclPolicyRow extends DefaultExpandableRow
{

	/**
	 * When aobj is non-null, only rules whose definition is one of its elements (compared by
	 * identity) are kept; object and list are passed on for entry filtering.
	 */
	public AclPolicyRow(ServicePolicy servicepolicy, Object aobj[], Object object, List list) {
		accessList = servicepolicy;
		FirewallInterface firewallinterface = servicepolicy.getInterfaceUsedForPolicy();
		// Example: a policy on interface inside with map pm gets the label Interface: inside;
		// Policy: pm, and a policy with no interface gets Global; Policy: pm.
		label = firewallinterface == null ? "Global" : (new StringBuilder("Interface: ")).append(firewallinterface.getNameIf()).toString();
		PolicyMap policymap = servicepolicy.getPolicyMap();
		label = (new StringBuilder(String.valueOf(label))).append("; ").append("Policy: ").append(policymap.getPolicyMapName()).toString();
		Enumeration enumeration = policymap.getValueEnumeration();
		while (enumeration.hasMoreElements()) {
            ServicePolicyRule servicerule = (ServicePolicyRule) enumeration.nextElement();
			if (aobj != null && !FilteredValidatingTableModel.containsIdentity(aobj, servicerule.getDefinition()))
				continue;
			addRuleChildren(servicerule, object, list);
		}

	}

    /**
     * When obj is non-null, only entries that reference it get rows, and each access list with a
     * match is added to list at most once. A null obj keeps every entry and leaves list untouched.
     */
    private void addRuleChildren(ServicePolicyRule servicerule, Object obj, List list) {
        ExtendedAccessList accesslist = servicerule.getDefinition().getAccessList();
		if (accesslist != null) {
            ExtendedAccessRule aextendedaccessrule[] = accesslist.getEntries();
			for (int i = 0; i < aextendedaccessrule.length; i++) {
				if (obj != null) {
					if (!aextendedaccessrule[i].references(obj))
						continue;
					if (!FilteredValidatingTableModel.listContains(list, accesslist))
						list.add(accesslist);
                }
                addChild(new RuleRowModel2(servicerule, aextendedaccessrule[i]));
			}

        } else {
            addChild(new RuleRowModel(servicerule));
        }
    }

    @Override
    public Object getValueAt(int i) {
        // A fresh AccessRuleTableModel2 is built only to get the description column index; every
        // other column shows the label.
        if (i == new AccessRuleTableModel2().descriptionColumn())
            return accessList.getPolicyMap().getDescription();
        else
        	return label;
		
	}

    /**
     * Sums getAccessListSize over the rules before the given one, so sizes 3 and 2 ahead of it
     * give 5. A rule not found in the map gives the total of all rules.
     */
    public int getRowOffset(ServicePolicyRule servicerule) {
		int i = 0;
        PolicyMap policymap = accessList.getPolicyMap();
        for (Enumeration enumeration = policymap.getValueEnumeration(); enumeration.hasMoreElements();) {
            ServicePolicyRule servicerule1 = (ServicePolicyRule) enumeration.nextElement();
			if (servicerule1 == servicerule)
				break;
			i += servicerule1.getAccessListSize();
		}

		return i;
	}

    ServicePolicy accessList;
	String label;

}
