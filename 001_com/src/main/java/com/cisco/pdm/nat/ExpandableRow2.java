package com.cisco.pdm.nat;

import com.jidesoft.grid.AbstractRow;

/**
 * Row carrying an expansion flag and a depth, neither interpreted here.
 */
public abstract class ExpandableRow2 extends AbstractRow {
    int depth;
    boolean expanded;

    public ExpandableRow2() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
