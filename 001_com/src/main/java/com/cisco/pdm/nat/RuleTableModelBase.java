package com.cisco.pdm.nat;

import com.jidesoft.grid.AbstractRow;
import com.jidesoft.grid.Expandable;

/**
 * Base of the rule rows of the AAA rules table (AccessRuleTreeModel2), which sit under an
 * AddressCountRow per interface. It supplies the "#" column and the column classes the rows share;
 * the rows supply the rule's action type and interface.
 */
public abstract class RuleTableModelBase extends ExpandableRow2 {

	/**
	 * The rule's action type: 4 authorize, 8 authenticate, 16 account. AddressCountRow counts its
	 * rows by it.
	 */
	public abstract int columnCount();

	/**
	 * The interface the rule belongs to; rows are found and selected by it.
	 */
	public abstract String describe();

	/**
	 * Whether the filter of the table applies to this row. All rows by default.
	 */
	public boolean isFilterable() {
		return true;
	}

	/**
	 * Column 0 ("#") is the row's 1-based position under its group row. Other columns are the
	 * subclass's; a column it does not show is empty.
	 */
	@Override
	public Object getValueAt(int column) {
		if (column == 0) {
			Expandable parent = getParent();
			return (parent == null) ? null : Integer.valueOf(parent.getChildIndex(this) + 1);
		}
		return null;
	}

	@Override
	public Class<?> getCellClassAt(int column) {
		switch (column) {
			case 0:
				return Integer.class;
			case 6:
				return RuleType.class;
			default:
				return String.class;
		}
	}
}
