/*
 * Tree table row for an access list that shows only the list name in every column and, unless
 * built unfilled, has one RuleRow2 child per list entry in list order.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.jidesoft.grid.DefaultExpandableRow;

/**
 * Row that displays an access list's name, with a child row for each of its entries.
 */
final class PolicyRow extends DefaultExpandableRow implements RuleHolder {

    final ExtendedAccessList data;

    public PolicyRow(ExtendedAccessList data) {
        this(data, true);
    }

    public PolicyRow(ExtendedAccessList data, boolean filled) {
        this.data = data;
        // Children are created only here, so with filled false the row starts empty, and later
        // changes to the list add no rows.
        if (filled) {
            for (ExtendedAccessRule rule : data.getEntries())
                addChild(new RuleRow2(rule));
        }
    }

    @Override
    public ExtendedAccessList getRule() {
        return data;
    }

    @Override
    public Object getValueAt(int col) {
        return data.getName();
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        return String.class;
    }
}
