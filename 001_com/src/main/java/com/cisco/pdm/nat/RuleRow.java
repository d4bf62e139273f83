/*
 * A table row pairing an AaaMacExempt host with a MacAclEntry rule. Column 2 returns the rule
 * itself, and column 6 returns MAC_EXEMPT or NO_MAC_EXEMPT depending on the rule's permit flag.
 * Other columns defer to the base class.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AaaMacExempt;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;

public class RuleRow extends RuleTableModelBase {

	AaaMacExempt host;
	MacAclEntry rule;

	public RuleRow(AaaMacExempt host, MacAclEntry rule) {
		this.host = host;
		this.rule = rule;
	}

	public RuleRow copy() {
		return new RuleRow(host.createCopy(), rule.copy());
	}

	@Override
	public int columnCount() {
		// The column count is taken from the host's flags value.
		return host.getFlags();
	}
	
	@Override
	public String describe() { return host.getInterfaceName(); }

	@Override
	public Class getCellClassAt(int index) {
		if (index == 2)
			return MacAclEntry.class;
		return super.getCellClassAt(index);
	}

	@Override
	public Object getValueAt(int index) {
		if (index == 2) {
			return rule;
		}
		if (index == 6) {
			return rule.isPermit() ? RuleType.MAC_EXEMPT : RuleType.NO_MAC_EXEMPT;
		}
		return super.getValueAt(index);
	}
}
