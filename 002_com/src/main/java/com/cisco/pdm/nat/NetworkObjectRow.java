/*
 * Draws an XlateClearDelta as an expandable, editable grid row with a group style and a shared
 * popup menu. Expanding adds a ChildNetworkObjectRow over the same delta. While both rows are
 * attached, the parent's first column spans two rows downward and the child's span starts one row
 * up, so the pair shares one merged cell. Editing opens NetworkObjectPanel2 on the delta's target
 * inside a confirm dialog.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.gui.menu.CellStyles;
import com.cisco.pdm.pdmdata.nat.XlateClearDelta;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Expandable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class NetworkObjectRow extends BaseRowPanel<XlateClearDelta> {
    /**
     * Built on the first createPopupMenu call from the RuleActions given then; later calls return
     * this same menu for every instance.
     */
    private static JPopupMenu popupMenu;

    NetworkObjectRow(XlateClearDelta delta) {
        super(delta);
    }

    @Override
    public boolean canExpand() {
        return true;
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    /**
     * Adds a nested child that wraps this row's own delta, then returns this row's getRow().
     */
    @Override
    public NatRuleRow createChildRow() {
        addChild(new ChildNetworkObjectRow(this));
        return getRow();
    }

    @Override
    public void deselect() {
        object.getTarget().select(null);
    }

    /**
     * The panel mode is 1536 when the firewall matches model code 225 and 512 otherwise, and the
     * panel edits the delta's target.
     */
    @Override
    public void editObject(ManagerApplet context, Firewall firewall) {
        NetworkObjectPanel2 editPanel = new NetworkObjectPanel2(firewall.matchesModelCode(225) ?
                1536 : 512, firewall, context, true);
        editPanel.setObject(object.getTarget());
        ConfirmDialog.showDialog("Edit Network Object", editPanel, editPanel);
    }

    /**
     * When there is no current row, no parent, or the row is not among the parent's children, the
     * result is null and the cell draws unmerged. For example, at row 10, column 0, an attached
     * row returns a span that starts at 10 and covers two rows.
     */
    @Override
    public CellSpan getSpanAt(int row, int column) {
        // the first column spans two rows while the row is attached to its parent
        if(column == 0) {
            NatRuleRow currentRow = getRow();
            if(currentRow != null) {
                Expandable expandable = currentRow.getParent();
                if(expandable != null && expandable.getChildIndex(currentRow) >= 0) {
                    return new CellSpan(row, column, 2, 1);
                }
            }
        }
        return null;
    }

    @Override
    public CellStyle getCellStyleAt(int row) {
        return CellStyles.GROUP_ROW;
    }

    @Override
    public JPopupMenu createPopupMenu(RuleActions actions) {
        if(popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.add(actions.editAction);
            popupMenu.add(actions.copyAction);
            popupMenu.add(actions.pasteAction);
            popupMenu.add(new JSeparator());
            popupMenu.add(new JMenuItem(actions.cutAction));
            popupMenu.add(new JMenuItem(actions.deleteAction));
            popupMenu.add(new JSeparator());
            popupMenu.add(new JMenuItem(actions.moveAction));
            popupMenu.addSeparator();
            popupMenu.add(actions.refreshAction);
        }
        return popupMenu;
    }

    /**
     * The second row of an expanded network object. It shares the owner's delta, and it tests the
     * owner's attachment, not its own, so both rows agree on one span. At row 11, for example, the
     * span starts at 10.
     */
    private static class ChildNetworkObjectRow extends NetworkObjectRow {
        private final NetworkObjectRow owner;

        ChildNetworkObjectRow(NetworkObjectRow row) {
            super(row.getObject());
            this.owner = row;
        }

        @Override
        public CellSpan getSpanAt(int row, int column) {
            // the span starts on the owner's row, one above this one
            if(column == 0) {
                Expandable expandable = owner.getParent();
                if(expandable != null && expandable.getChildIndex(owner) >= 0) {
                    return new CellSpan(row - 1, column, 2, 1);
                }
            }
            return null;
        }

        /**
         * Marks this row as nested under its owner.
         */
        @Override
        protected boolean isNested() {
            return true;
        }
    }

}
