package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;

/**
 * Group row holding the rule rows of one interface.<p>
 * 
 * The label shows the interface name and the number of rules of each kind.
 */
public class RuleGroupRow extends ExpandableRuleRow {
	
	String title;
	String label;
	int staticRuleCount;
	int dynamicRuleCount;
	int otherRuleCount;
	boolean showCounts = false;

	public RuleGroupRow(String name) {
		title = name;
		label = name;
		otherRuleCount = dynamicRuleCount = staticRuleCount = 0;
	}

	@Override
	public Object getValueAt(int index) {
		return label;
	}

	@Override
	public Class getCellClassAt(int index) {
		return String.class;
	}

	@Override
	public Object addChild(int index, Object child) {
		Object rc = super.addChild(index, child);
		adjustCounts((AbstractCryptoRow) child, 1);
		return rc;
	}

	@Override
	public boolean removeChild(Object child) {
		// Counts drop only when the child was really removed, so a failed removal leaves them
		// unchanged.
		if (super.removeChild(child)) {
			adjustCounts((AbstractCryptoRow) child, -1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set the number of filtered rules; -1 means none are shown.
	 */
	@Override
	public void setFilteredCount(int count) {
		super.setFilteredCount(count);
		// The label is rebuilt only while showCounts is set; otherwise it keeps the plain title.
		if (showCounts) {
			updateLabel();
		}
	}

	/**
	 * Each row goes to one counter by its rule kind: 128 counts as static, 512 as dynamic, any
	 * other value as other.
	 */
	private void adjustCounts(AbstractCryptoRow row, int change) {
		int iDist = row.cryptoMap.getFlags();

		if (iDist == 128) {
			staticRuleCount += change;
		} else if (iDist == 512) {
			dynamicRuleCount += change;
		} else {
			otherRuleCount += change;
		}

		if (showCounts) {
			updateLabel();
		}
	}

	/**
	 * Example: title "inside" with 2 static, 0 dynamic and 1 other rule and a filtered count of -1
	 * gives "inside (2 <name> rules, 1 <name> rules)", the names coming from the RuleType display
	 * names.
	 */
	public void updateLabel() {
		StringBuffer buf = new StringBuffer(title);
		buf.append(" (");

		if (staticRuleCount != 0) {
			buf.append(staticRuleCount);			
			buf.append(' ');
			buf.append(RuleType.NAT_EXEMPT.getText());
			buf.append(" rules");
		}
		if (dynamicRuleCount != 0) {
			if (staticRuleCount != 0)
				buf.append(", ");
			buf.append(dynamicRuleCount);
			buf.append(' ');
			buf.append(RuleType.STATIC_NAT.getText());
			buf.append(" rules");
		}
		if (otherRuleCount != 0) {
			if (staticRuleCount != 0 || dynamicRuleCount != 0)
				buf.append(", ");
			buf.append(otherRuleCount);
			buf.append(' ');
			buf.append(RuleType.DYNAMIC_NAT.getText());
			buf.append(" rules");
		}
		if (filteredCount != -1) {
			buf.append(", ");
			buf.append(filteredCount);
			buf.append(" filtered rules");
		}
		buf.append(")");
		label = buf.toString();
	}

	/**
	 * Sum the entry counts of the first rules of the list;
	 * a limit of -1 means all rules.
	 */
	int countRules(SortedRuleList list, int limit) {
		// Apart from -1, the limit must not exceed the list count, since every entry below it is
		// read and cast to NatRule4.
		if (limit == -1)
			limit = list.getCount();
		int total = 0;
		for (int i = 0; i < limit; i++) {
			NatRule4 rule = (NatRule4) list.getEntry(i);
			total += rule.getObjectCount();
		}
		return total;
	}

	/**
	 * Translate a config list rule index to a row index
	 * that is placed after the rows of the preceding rule kinds.
	 */
	int indexOfRule(SortedRuleList list, NatRule4 rule, int index) {
		// The row index counts entries, not rules: the entry counts of the rules before index,
		// shifted past the static rows for a StaticRoute, or past static and dynamic rows for a
		// NatRule; other rules get no shift.
		int rc = countRules(list, index);
		if (rule instanceof StaticRoute) {
			rc += staticRuleCount;
		} else if (rule instanceof NatRule) {
			rc += staticRuleCount + dynamicRuleCount;
		}
		return rc;
	}
}
