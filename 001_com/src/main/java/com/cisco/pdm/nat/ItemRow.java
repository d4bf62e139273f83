/*
 * Wraps a user group as a three-column grid row: its name, its member network objects and its
 * description. getCellClassAt and getValueAt agree on each column's type, with the members column
 * typed as an array. rendererAt hands out one shared stacked-label renderer for that column only.
 * The renderer turns each member into a label whose icon, text and tooltip all come from
 * RuleTableCellRenderer helpers.
 */
package com.cisco.pdm.nat;

import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.jidesoft.grid.AbstractRow;

import javax.swing.table.TableCellRenderer;

/**
 * A table row showing a user group and its members.
 */
public final class ItemRow extends AbstractRow {
    /**
     * Column indexes shared by getCellClassAt, rendererAt and getValueAt.
     */
    public static final int NAME_COLUMN = 0;

    public static final int CHILDREN_COLUMN = 1;

    public static final int DESCRIPTION_COLUMN = 2;

    /**
     * A single renderer instance serves every row, and rendererAt returns it only for the members
     * column.
     */
    private static final TableCellRenderer RENDERER = new ItemCellRenderer();

    private final UserGroup item;

    public ItemRow(UserGroup item) {
        this.item = item;
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        switch (column) {
        case NAME_COLUMN:
            return String.class;
        case CHILDREN_COLUMN:
            return AbstractNetworkObject[].class;
        case DESCRIPTION_COLUMN:
            return String.class;
        }
        // Columns outside the three known indexes fall back to the superclass typing.
        return super.getCellClassAt(column);
    }

    public UserGroup getItem() {
        return item;
    }

    public TableCellRenderer rendererAt(int column) {
        switch (column) {
        case CHILDREN_COLUMN:
            return RENDERER;
        }
        // Every other column gets null, so this row supplies no renderer of its own for it.
        return null;
    }

    @Override
    public Object getValueAt(int column) {
        switch (column) {
        case NAME_COLUMN:
            return item.getName2();
        case CHILDREN_COLUMN:
            return item.getMembers();
        case DESCRIPTION_COLUMN:
            return item.getDescription();
        }
        return null;
    }

    private static final class ItemCellRenderer extends StackedLabelRenderer {
        @Override
        protected void populateLabels(Object value) {
            // The count is reset before the type check, so the early return for a non-array value
            // still leaves it at zero.
            visibleCount = 0;
            if (!(value instanceof AbstractNetworkObject[])) {
                return;
            }

            for (AbstractNetworkObject ano : (AbstractNetworkObject[]) value) {
                CellLabel label = labelAt(visibleCount);

                // The icon, the text and the tooltip are all derived from the same network object,
                // and the display name is requested with the flag set to true.
                label.setIcon(RuleTableCellRenderer.iconFor(ano));
                label.setText(RuleTableCellRenderer.displayName(ano, true));
                label.setToolTipText(RuleTableCellRenderer.tooltipText(ano));
            }
        }
    }
}
