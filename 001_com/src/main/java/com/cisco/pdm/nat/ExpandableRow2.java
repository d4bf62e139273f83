package com.cisco.pdm.nat;

import com.jidesoft.grid.AbstractRow;

/**
 * Row carrying an expansion flag and a depth, neither interpreted here, and the matched flag the
 * rule-table filters set on a group's children while checking the group and read back for the
 * child rows.
 */
public abstract class ExpandableRow2 extends AbstractRow {
    int depth;
    boolean expanded;
    boolean matched;

    public ExpandableRow2() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
