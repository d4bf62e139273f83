/*
 * Base row for the expandable policy table, extending JIDE's DefaultExpandableRow. Every method
 * except getCellStyle and createPopupMenu has a do-nothing default: null renderers, editors, spans
 * and neighbours, false flags, -1 index, OK validation. Subclasses override only what their row
 * kind needs. The parent helpers lean on these defaults: hasParent reads getPreviousRow, and
 * clearParent calls the empty setParentRow hook.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.ui.ManagerApplet;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;

import java.awt.datatransfer.Transferable;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

abstract class PolicyTableRow extends DefaultExpandableRow {
    /**
     * Row kinds, numbered 0 to 3.
     */
    static final int ROW_TYPE_HEADER = 0;
    static final int ROW_TYPE_ITEM = 1;
    static final int ROW_TYPE_GROUP = 2;
    static final int ROW_TYPE_FOOTER = 3;

    /**
     * Column indices 4 to 10; they follow on from the row type numbers and do not overlap them.
     */
    static final int COLUMN_NAME = 4;
    static final int COLUMN_VALUE = 5;
    static final int COLUMN_STATUS = 6;
    static final int COLUMN_ACTION = 7;
    static final int COLUMN_DETAIL = 8;
    static final int COLUMN_EXTRA = 9;
    static final int COLUMN_LAST = 10;

    public TableCellEditor getCellEditor(int column) {
        return null;
    }

    public TableCellRenderer getCellRenderer(int column) {
        return null;
    }

    public CellSpan getCellSpan(int row, int column) {
        return null;
    }

    /**
     * Subclasses must supply a style for every row, unlike the optional cell renderer and editor.
     */
    public abstract CellStyle getCellStyle(int row);

    public PolicyTableRow getNextRow() {
        return null;
    }

    public NatRule2 getParentRow() {
        return null;
    }

    public PolicyTableRow getPreviousRow() {
        return null;
    }

    public int getRowIndex() {
        return -1;
    }

    public boolean importData(Class<?> flavor, Transferable transferable, int row) {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    /**
     * Each row builds its own context menu from the shared RuleMenus adapter.
     */
    public abstract JPopupMenu createPopupMenu(RuleMenus menuAdapter);

    public boolean canDragRow() {
        return false;
    }

    public boolean canDropRow() {
        return false;
    }


    public boolean hasChildren() {
        return false;
    }

    public boolean isCollapsible() {
        return false;
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean setExpandedState(boolean state) {
        return false;
    }

    public void applyObject(AbstractNetworkObject obj, ExpandableTablePanel provider) {
    }

    public void applyPolicy(ProtocolObject policy, ExpandableTablePanel provider) {
    }

    public void applyContext(ManagerApplet context, Firewall config) {
    }

    public boolean isGroupRow() {
        return false;
    }

    /**
     * Has an effect only where a subclass overrides setParentRow.
     */
    public void clearParent() {
        setParentRow(null);
    }

    protected void setParentRow(PolicyTableRow row) {
    }

    public void setSelectedState(boolean selected) {
    }

    public void setVisibleState(boolean visible) {
    }

    public void refreshRow() {
    }

    public void activate(ManagerApplet context) {
    }

    public boolean matchesFilter(CompositeFilter filter) {
        return false;
    }

    /**
     * Derived from the previous row, so with the base getPreviousRow returning null no base row
     * has a parent.
     */
    public boolean hasParent() {
        return getPreviousRow() != null;
    }

    /**
     * Base rows have nothing to report, so the panel is only cleared; overriding rows are expected
     * to fill it.
     */
    public void runValidation(PolicyPanel panel) {
        panel.clear();
    }

    public ValidationResult validateRow(TableValidationObject table) {
        return ValidationResult.OK;
    }



}
