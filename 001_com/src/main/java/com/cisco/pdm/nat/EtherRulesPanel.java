/*
 * Shows ethertype access rules as a tree table: access-group rows have rule rows as children. The
 * panel handles add, copy, paste, edit, delete and move. Each change goes to both the AccessList
 * and etherModel's rows, so the tree stays in step with the list; a rule row's depth is its
 * one-based position in its list. Adds and edits go through an EthertypeRulePanel in an OK/Cancel
 * dialog, and the tree changes only on OK.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;

import javax.swing.JTable;

public final class EtherRulesPanel extends ExpandableTablePanel {
    /**
     * Holds the rows for this panel; they are reloaded from the firewall on each setFirewall.
     */
    private final AccessRuleTreeModel etherModel = new AccessRuleTreeModel();

    public EtherRulesPanel() {
        this(null, null);
    }

    public EtherRulesPanel(TabPage tab, ManagerApplet context) {
        super(tab, context);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        etherModel.configureTable(table);
    }

    @Override
    protected String settingsKeyPrefix() {
        return "etherrules";
    }

    @Override
    protected int getModelType() {
        return 8;
    }

    @Override
    public void setFirewall(Firewall fc) {
        // Rows are loaded before the base class takes the firewall.
        etherModel.loadRules(fc);
        super.setFirewall(fc);
    }

    @Override
    protected boolean isRowEditable(Row row) {
        // Only rule rows open the edit dialog; group rows do not.
        return row instanceof FilterRuleRow;
    }

    @Override
    protected Object getMovableItem(Row row, boolean dir1) {
        if (row instanceof FilterRuleRow) {
            FilterRuleRow frr = ((FilterRuleRow)row);
            AccessList parent = frr.rule.getOwner();
            // Moving up is refused for the first rule (depth 1) and moving down for the last: in a
            // list of 3, depth 3 can only move up. A null result disables the move.
            if ((dir1 && (frr.depth > 1)) || (!dir1 && (frr.depth < parent.getMaxSize()))) {
                return frr.rule;
            }
        }

        return null;
    }

    @Override
    public void onCellChanged(int operation, int addTo) {
        // The operation argument is ignored; addTo becomes the dialog's action code.
        showEtherDialog(addTo, null);
    }

    private void showEtherDialog(int a, FilterRuleRow frr) {
        Row row = getCurrentRow();
        FilterRuleRow oldRule = null;

        // For actions 2, 3, 8 and 9 the selected rule row becomes the reference rule for
        // positioning; other codes, such as 4, pass none.
        if (((a == 2) || (a == 3) || (a == 8) || (a == 9)) && (row instanceof FilterRuleRow)) {
            oldRule = (FilterRuleRow)row;
        }

        AccessGroupRule rule = null;

        // The target group comes from the selected group row or from a rule row's parent; with no
        // selection it stays null.
        if (row instanceof ObjectGroupRow) {
            rule = ((ObjectGroupRow)row).group;
        } else if (row instanceof FilterRuleRow) {
            rule = ((ObjectGroupRow)row.getParent()).group;
        }

        runEtherDialog(a, frr, oldRule, rule);
    }

    private void runEtherDialog(int a, FilterRuleRow frr, FilterRuleRow oldRule, AccessGroupRule rule) {
        EthertypeRulePanel panel = new EthertypeRulePanel(firewall);
        panel.loadRule(a, rule, frr, oldRule);

        // The dialog title is built by describeRule from 262144 and the action code.
        if (FrameDialog.showOkCancel(this, RuleMenus.describeRule(262144, a), panel, panel) == FrameDialog.RESULT_OK) {
            // Operation 4 modifies an existing rule.
            if (a == 4) {
                // Edit: the existing rule's rows are refreshed from it rather than rebuilt.
                etherModel.refreshChildRows(frr.rule);
            } else {
                // Add: the panel's group names the list that received the rule, the rule's index
                // in that list places its row, and the new row is then selected by interface and
                // sequence.
                AccessGroupRule group = panel.accessGroupRule;
                AccessList acl = ((AccessList)firewall.getAccessListManager().findObject(group.getAccessListName()));
                int index = acl.indexOf(panel.ethertypeRule);
                etherModel.addChildRows(acl, panel.ethertypeRule, index);
                table.setSelectedRow(etherModel.findChildRow(group.getInterfaceName(), group.getSequence()));
            }
        }
    }

    @Override
    protected void editRow(Row row) {
        showEtherDialog(4, (FilterRuleRow)row);
    }

    @Override
    protected void deleteRow(Row row) {
        EthertypeAce ace = ((FilterRuleRow)row).rule;
        AccessGroupRule group = ((ObjectGroupRow)row.getParent()).group;
        AccessList acl = ace.getOwner();

        // The row is removed first, at index depth - 1, while the ACE is still in its list.
        etherModel.removeChildRows(acl, ace, ((FilterRuleRow)row).depth - 1);
        acl.removeEntryWithRemarks(ace);

        // If that was the last ACE, delete the group.
        if (acl.getMaxSize() == 0) {
            // Once the list is empty, the group is passed to prepareRule before the list is
            // removed from the manager.
            firewall.getFailover().prepareRule(group);
            firewall.getAccessListManager().removeObject(acl);
        }
    }

    @Override
    public int moveCurrentRow(boolean dir1) {
        int selectedIndex = table.getSelectedRow();
        FilterRuleRow rfr = (FilterRuleRow)getCurrentRow();
        EthertypeAce ace = rfr.rule;
        // The zero-based index of the rule before the move.
        int oldIndex = rfr.depth - 1;
        AccessList parent = ace.getOwner();

        if (dir1) {
            parent.moveUp(ace);
        } else {
            parent.moveDown(ace);
        }
        etherModel.removeChildRows(parent, ace, oldIndex);
        // Rows are rebuilt one index lower for up and one higher for down: a rule at index 2 moved
        // up lands at 1.
        etherModel.addChildRows(parent, ace, oldIndex + ((dir1) ? (-1) : (1)));
        // The selection follows the moved row by one table row.
        table.selectRow(selectedIndex + ((dir1) ? (-1) : (1)));

        return 1;
    }

    @Override
    public Object createTransferData() {
        Row row = getCurrentRow();
        if (row instanceof FilterRuleRow) {
            return ((FilterRuleRow)row).copy();
        } else {
            return null;
        }
    }

    @Override
    public Class<?> getDataClass() {
        return FilterRuleRow.class;
    }

    @Override
    public void importValue(Object data) {
        // A locked selection imports with action 9, otherwise with 8; the lock is cleared so that
        // it affects only this import.
        int a = (selectionLocked) ? (9) : (8);
        selectionLocked = false;
        showEtherDialog(a, (FilterRuleRow)data);
    }

    @Override
    public String getCaption() {
        return "ethertype_rules";
    }
} // EtherRulesPanel
