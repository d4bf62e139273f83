/*
 * Table row model for an auto NAT rule, drawn as a header row with its own cell style, edited
 * through a network object dialog, and given a context menu of rule actions. getNextRow attaches a
 * ChildRowModel that keeps a reference to this row. Through their getCellSpan overrides, the two
 * rows share one column 0 cell that is two rows high. The popup menu is static and shared by every
 * instance.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AutoNatRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Expandable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class NetworkObjectTableModel2
extends AbstractRuleTableModel<AutoNatRule> {
    /**
     * Built on the first createPopupMenu call and then shared by all instances.
     */
    private static JPopupMenu popupMenu;

    NetworkObjectTableModel2(AutoNatRule autoNatRule) {
        super(autoNatRule);
    }

    @Override
    public boolean canDropRow() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public PolicyTableRow getNextRow() {
        this.setParentRow(new ChildRowModel(this));
        return this.getPreviousRow();
    }

    @Override
    public void refreshRow() {
        this.rule.getNetworkObject().setNatRule(null);
    }

    @Override
    public void applyContext(ManagerApplet managerApplet, Firewall firewallConfig) {
        // Feature 225 selects mode 1536, otherwise 512, the same values NatRuleTableModel4 uses as
        // address types.
        int mode = firewallConfig.supportsFeature(225) ? 1536 : 512;
        NetworkObjectPanel2 networkObjectPanel2 = new NetworkObjectPanel2(mode, firewallConfig, managerApplet, true);
        // The panel loads the rule's network object; the same panel is passed both as the dialog
        // content and as its last argument.
        networkObjectPanel2.loadObject(this.rule.getNetworkObject());
        ConfirmDialog.showOkCancelNoParent("Edit Network Object", networkObjectPanel2, networkObjectPanel2);
    }

    @Override
    public CellSpan getCellSpan(int row, int column) {
        if (column == 0) {
            PolicyTableRow policyTableRow = this.getPreviousRow();
            if (policyTableRow != null) {
                Expandable expandable = policyTableRow.getParent();
                if (expandable != null) {
                    if (expandable.getChildIndex(policyTableRow) >= 0) {
                        return new CellSpan(row, column, 2, 1);
                    }
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public CellStyle getCellStyle(int row) {
        return LookAndFeelSetup.headerCellStyle;
    }

    @Override
    public JPopupMenu createPopupMenu(RuleMenus ruleMenus) {
        // Later calls return the cached menu, so the RuleMenus actions captured on the first call
        // serve every row afterwards.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.add(ruleMenus.addNatRuleBeforeAction);
            popupMenu.add(ruleMenus.addNetworkObjectNatRuleAction);
            popupMenu.add(ruleMenus.addNatRuleAfterAction);
            popupMenu.add(new JSeparator());
            popupMenu.add(new JMenuItem(ruleMenus.editAction));
            popupMenu.add(new JMenuItem(ruleMenus.deleteAction));
            popupMenu.add(new JSeparator());
            popupMenu.add(new JMenuItem(ruleMenus.packetTraceAction));
            popupMenu.addSeparator();
            popupMenu.add(ruleMenus.ruleTableSettingsAction);
        }
        return popupMenu;
    }

    private static class ChildRowModel
    extends NetworkObjectTableModel2 {
        private final NetworkObjectTableModel2 parentRow;

        ChildRowModel(NetworkObjectTableModel2 networkObjectTableModel2) {
            super(networkObjectTableModel2.getParentRow());
            this.parentRow = networkObjectTableModel2;
        }

        @Override
        public CellSpan getCellSpan(int row, int column) {
            if (column == 0) {
                Expandable expandable = this.parentRow.getParent();
                if (expandable != null) {
                    if (expandable.getChildIndex(this.parentRow) >= 0) {
                        // Starts one row above, so this row reports the same two-row cell as its
                        // header row and the two render as one merged cell.
                        return new CellSpan(row - 1, column, 2, 1);
                    }
                }
            }
            return null;
        }

        @Override
        protected boolean isReverse() {
            return true;
        }
    }
}
