/*
 * Shows one service policy binding as an expandable grid row, labelled with its interface name, or
 * "Global" when it has none, and the policy name; its children are the policy's rules. The
 * constructor filters rules by the cms array and filters the entries of each match ACL by address.
 * Each ACL with a matching entry is added to the caller's accessLists list.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Enumeration;
import java.util.List;

public class PolicyExpandableRow extends DefaultExpandableRow {

	public PolicyExpandableRow(InterfaceExtension binding, Object[] cms, Object address, List accessLists) {
		this.binding = binding;
		FirewallInterface intf = binding.getInterface();
		label = intf != null ? "Interface: " + intf.getNameIf() : "Global";
		PolicyMapList policy = binding.getPolicy();
		label += "; Policy: " + policy.getName();
		
		for (Enumeration e = policy.valueEnumeration(); e.hasMoreElements();) {
			ServicePolicyRule rule = (ServicePolicyRule) e.nextElement();
			if (cms == null || RowTableModel.arrayContains(cms, rule.getDefinition())) {
				addRuleChildren(rule, address, accessLists);
			}
		}
	}

	/**
	 * Without an address every ACL entry becomes a child and accessLists is left alone; a rule
	 * with no match ACL gets one detail child.
	 */
	private void addRuleChildren(ServicePolicyRule rule, Object address, List accessLists) {
		ExtendedAccessList access = rule.getDefinition().getMatchAcl();
        if (access != null) {
            ExtendedAccessRule[] aces = access.getEntries();
		    for (int i = 0; i < aces.length; i++) {
		        if (address != null) {
		            if (!aces[i].matches(address))
		                continue;
		            if (!RowTableModel.listContains(accessLists, access))
		                accessLists.add(access);
		                
		        }
		        
		        addChild(new RuleEntryRow2(rule, aces[i]));
		    }
        } else {
            addChild(new DetailTableModel(rule));
        }
	}
	
	@Override
	public Object getValueAt(int column) {
		if (column == new RuleTableModel3().getDescriptionColumn())
			return binding.getPolicy().getDescription();
		return label;
	}
	
	/**
	 * Sums getAccessListSize over the rules before the given one: with A (3) and B (2) before C,
	 * C's offset is 5. A rule not in the policy gets the total.
	 */
	public int getRowOffset(ServicePolicyRule rule) {
		int offset = 0;
		for (Enumeration e = binding.getPolicy().valueEnumeration(); e.hasMoreElements();) {
			ServicePolicyRule x = (ServicePolicyRule) e.nextElement();
			if (x == rule)
				return offset;
			else
				offset += x.getAccessListSize();
		}
		return offset;
	}

	InterfaceExtension binding;
	String label;

}
