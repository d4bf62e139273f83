/*
 * Shows AAA rules in an expandable table and turns table actions into rule dialogs and rule
 * changes. setFirewall loads the device's rules into ruleModel, and applyFilter filters them. Most
 * actions first find the rule behind the selected row: an ExtendedAccessRule for an
 * IpsecRuleDetailRow, a StrictRulePair for a RuleItemRow, or a MacAclEntry for a RuleRow. Edit,
 * cell-change and paste actions open one of three dialogs, picked by row type or action code.
 * After an add, the panel selects the new row through ruleModel. The selectionLocked flag changes
 * only the next paste.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AccessRuleList;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StrictRulePair;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.packettrace.LookupFactory;
import com.cisco.pdm.packettrace.PacketTraceManager;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public final class AaaRulesPanel extends ExpandableTablePanel {
    /**
     * Filled by setFirewall and filtered by applyFilter; selectRowByName and onTableChanged look
     * up row positions in it.
     */
    private final AccessRuleTreeModel2 ruleModel = new AccessRuleTreeModel2();

    public AaaRulesPanel() {
        // Passes a null parent and a null context to the main constructor.
        this(null, null);
    }

    public AaaRulesPanel(TabPage parent, ManagerApplet context) {
        super(parent, context);
        ruleModel.configureTable(table);
        // The second helper action opens RemoteAccessTab in a frame dialog; loadSettings runs
        // first, so the panel opens showing the current settings.
        helper.setAction2(new AbstractAction("Advanced...") {

            @Override
            public void actionPerformed(ActionEvent e) {
                RemoteAccessTab panel = new RemoteAccessTab(getContext());
                panel.loadSettings();
                FrameDialog.show(AaaRulesPanel.this, "AAA Rules Advanced Options", panel.getComponent2(), panel);
            }
        });
    }

    @Override
    protected String settingsKeyPrefix() {
        return "aaarules";
    }

    @Override
    public void updateDiagram(PolicyPanel diagram) {
        // The selected row gives the TrafficRule to draw: a detail row's rule is used directly,
        // and an item row's StrictRulePair comes from its owned object.
        Row row = getCurrentRow();
        ExtendedAccessRule rule = null;
        StrictRulePair strict = null;
        TrafficRule traffic = null;

        String name = null;
        RuleType type;

        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow detail = (IpsecRuleDetailRow) row;
            rule = detail.rule;
            traffic = rule;
        } else if (row instanceof RuleItemRow) {
            RuleItemRow rule2 = (RuleItemRow) row;
            strict = (StrictRulePair) rule2.rule.getOwnedObject();
            traffic = strict;
        }

        if (traffic == null) {
            // With no rule behind the selection, the diagram shows only a generic title with the
            // authenticate icon.
            diagram.setTitle(RuleType.AUTHENTICATE.getIcon(), "AAA Action");
            return;
        }

        boolean active;
        RuleTableModelBase r = (RuleTableModelBase) row;
        // active comes from isPermit for an access rule and from isStrictMatch for a pair. With
        // columnCount it picks one of six types: count 16 and an inactive rule give
        // DO_NOT_ACCOUNT, and any count other than 8 or 16 gives an authorize type.
        active = rule != null ? rule.isPermit() : strict.isStrictMatch();
        switch (r.columnCount()) {
            case 8:
                type = active ? RuleType.AUTHENTICATE : RuleType.DO_NOT_AUTHENTICATE;
                break;
            case 16:
                type = active ? RuleType.ACCOUNT : RuleType.DO_NOT_ACCOUNT;
                break;
            default:
                type = active ? RuleType.AUTHORIZE : RuleType.DO_NOT_AUTHORIZE;
                break;
        }

        // The name of the parent AddressCountRow is drawn with the rule.
        diagram.showRule(traffic, true, ((AddressCountRow) row.getParent()).name, type);
    }

    @Override
    protected void beforeAddRow() {
        // Resolves the selected row as updateDiagram does, then opens the packet tracer filled
        // with that rule and the parent row's name; for other row types rule stays null.
        Object rule = null;
        Row row = getCurrentRow();

        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow detailRow = (IpsecRuleDetailRow) row;
            rule = detailRow.rule;
        } else if (row instanceof RuleItemRow) {
            RuleItemRow ruleRow = (RuleItemRow) row;
            rule = (StrictRulePair) ruleRow.rule.getOwnedObject();
        }

        PacketTracerDialog.openFromPacket((TrafficRule) rule, ((AddressCountRow) row.getParent()).name, getContext());
    }

    @Override
    protected int getModelType() {
        return 3;
    }

    @Override
    public void setFirewall(Firewall devicee) {
        // Rules load into ruleModel before super.setFirewall, so the model already holds the new
        // device's rules when the base class handles it.
        this.ruleModel.loadRules(devicee);
        super.setFirewall(devicee);

        // column 3 is only shown when feature 210 is enabled on the device
        boolean visibile = TableColumnChooser.isVisibleColumn(table.getColumnModel(), 3);
        if (devicee.isFeatureEnabled(210)) {
            if (!visibile) {
                TableColumnChooser.showColumn(table, 3, -1);
            }
        } else {
            if (visibile) {
                TableColumnChooser.hideColumn(table, 3);
            }
        }
    }

    @Override
    protected boolean isRowEditable(Row row) {
        return row instanceof RuleRow || row instanceof IpsecRuleDetailRow;
    }

    @Override
    protected boolean canAddChild(Row parent) {
        return parent instanceof IpsecRuleDetailRow;
    }

    @Override
    protected boolean canExpandRow(Row row) {
        // A detail row can expand only while its rule's isActive3 returns true.
        return row instanceof IpsecRuleDetailRow && ((IpsecRuleDetailRow) row).rule.isActive3();
    }

    @Override
    protected Object getMovableItem(Row row, boolean increase) {
        // A detail row prefers moving its own rule; if that rule cannot move, it falls back to
        // moving its AAA config within the SortedRuleList that owns it.
        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow adapter = (IpsecRuleDetailRow) row;
            if (adapter.rule.canMove(increase)) {
                return adapter.rule;
            }

            AaaRule config = adapter.config;
            SortedRuleList owner;

            owner = (SortedRuleList) config.getOwner();

            if (owner.canMoveEntry(owner.indexOfEntry(config), increase)) {
                return config;
            }
        } else if (row instanceof RuleRow) {
            MacAclEntry rule = ((RuleRow) row).rule;
            AccessRuleList list = rule.getOwnerList();
            int pos = list.indexOfItem(rule);
            // increase moves toward index 0. In a list of 3, increase at position 0 returns null,
            // while !increase at position 0 passes (0 < 2) and returns the rule.
            if ((increase && pos > 0) || (!increase && pos < list.getCount() - 1)) {
                return rule;
            }
        }
        return null;
    }

    @Override
    public void onCellChanged(int action, int col) {
        // For columns 2 and 3 the action code becomes the selected row's columnCount, so the
        // dialog matches the type of the selected rule; the cast expects a RuleTableModelBase row.
        if (col == 2 || col == 3) {
            RuleTableModelBase m = (RuleTableModelBase) getCurrentRow();
            action = m.columnCount();
        }

        switch (action) {
            case 8:
            case 4:
            case 16:
                // Codes 8, 4 and 16 open AddRuleDialog when the device failover allowsIpv4, and
                // AaaRuleDialog otherwise; 1024 opens the MAC exempt panel, and any other code
                // does nothing.
                if (MainFrameController.currentDevice().getFailover().allowsIpv4()) {
                    showPolicyDialog(action, col, null);
                } else {
                    showWrapperDialog(action, col, null);
                }
                break;
            case 1024:
                showMacExemptDialog(col, null);
                break;
        }
    }

    private void showPolicyDialog(int action, int col, IpsecRuleDetailRow detail) {
        IpsecRuleDetailRow selected = null;
        // Only for columns 2, 3, 8 and 9 is the current row passed as the selected row, and only
        // if it is a detail row.
        if (col == 2 || col == 3 || col == 8 || col == 9) {
            Row row = getCurrentRow();
            selected = row instanceof IpsecRuleDetailRow ? (IpsecRuleDetailRow) row : null;
        }

        AddRuleDialog panel = new AddRuleDialog(action, firewall, getContext());
        panel.loadRule(col, getCurrentKey(), detail, selected);

        if (FrameDialog.show(this, RuleMenus.describeRule(action, col), panel, panel) == FrameDialog.RESULT_OK) {
            // A null editedRule after OK means a rule was added rather than edited, so the row
            // named by the dialog's validated interface becomes selected.
            if (panel.editedRule == null) {
                selectRowByName(panel.getValidatedInterface());
            }
        }
    }

    private void showWrapperDialog(int action, int col, RuleItemRow rule) {
        RuleItemRow selected = null;
        if (col == 2 || col == 3 || col == 8 || col == 9) {
            Row row = getCurrentRow();
            selected = row instanceof RuleItemRow ? (RuleItemRow) row : null;
        }

        AaaRuleDialog panel = new AaaRuleDialog(action, firewall, getContext());
        panel.setup(col, getCurrentKey(), rule, selected);

        if (FrameDialog.show(this, RuleMenus.describeRule(action, col), panel, panel) == FrameDialog.RESULT_OK) {
            // Same rule as the policy dialog: a null editedNode means an add, so the row for the
            // validated interface is selected.
            if (panel.editedNode == null) {
                selectRowByName(panel.getValidatedInterface());
            }
        }
    }

    private void showMacExemptDialog(int col, RuleRow rule) {
        RuleRow selected = null;
        if (col == 2 || col == 3 || col == 8 || col == 9) {
            Row row = getCurrentRow();
            selected = row instanceof RuleRow ? (RuleRow) row : null;
        }

        MacExemptRulePanel panel = new MacExemptRulePanel();
        panel.populate(col, rule, selected);

        if (FrameDialog.show(this, RuleMenus.describeRule(1024, col), panel, panel) == FrameDialog.RESULT_OK) {
            // editRow passes column 4, so an edit keeps the current selection; other operations
            // select the row found for an empty name.
            if (col != 4) {
                selectRowByName("");
            }
        }
    }

    private void selectRowByName(String name) {
        // getRowIndex returns -1 when the row is not in the table, and the selection is then left
        // as it was.
        RuleTableModelBase row = ruleModel.findEntryRow(name);

        int pos = ruleModel.getRowIndex(row);
        if (pos != -1) {
            table.changeSelection(pos, 0, false, false);
        }
    }

    private String getCurrentKey() {
        // Gives the dialogs a key: describe() of a rule row, the name of an AddressCountRow, or
        // null for any other row.
        Row row = getCurrentRow();
        if (row instanceof RuleTableModelBase) {
            RuleTableModelBase r = (RuleTableModelBase) row;
            return r.describe();
        } else {
            if (row instanceof AddressCountRow) {
                AddressCountRow r = (AddressCountRow) row;
                return r.name;
            } else {
                return null;
            }
        }
    }

    @Override
    protected void applyToRow(Row row, boolean active) {
        // The cast expects every row that reaches here to be an IpsecRuleDetailRow.
        IpsecRuleDetailRow adapter = (IpsecRuleDetailRow) row;
        adapter.rule.setActive(active);
    }

    @Override
    protected void editRow(Row row) {
        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow detail = (IpsecRuleDetailRow) row;

            // More than one AaaRule in the access list means other AAA rules share it. The message
            // only informs; the edit dialog still opens.
            if (detail.rule.getAccessList().collectInstances(AaaRule.class).toArray().length > 1) {
                String str = "Editing the selected AAA rule is using the shared ACL " + detail.rule.getAccessList().getName() + ".";
                str += " Due to the shared ACL is being changed, the other AAA rules";
                str += " using that shared ACL will be impacted.";
                StandardDialog2.showMessage(this, str, JOptionPane.INFORMATION_MESSAGE);
            }

            // Column 4 marks an edit; the diagram is refreshed after the dialog closes so it shows
            // the changed rule.
            showPolicyDialog(detail.columnCount(), 4, detail);
            refreshDiagram();
        } else if (row instanceof RuleItemRow) {
            RuleItemRow detail = (RuleItemRow) row;

            showWrapperDialog(detail.columnCount(), 4, detail);
        } else if (row instanceof RuleRow) {
            showMacExemptDialog(4, (RuleRow) row);
        }
    }

    @Override
    protected void deleteRow(Row row) {
        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow detail = (IpsecRuleDetailRow) row;

            // Same shared-list check as editRow; the delete still goes ahead after the message.
            if (detail.rule.getAccessList().collectInstances(AaaRule.class).toArray().length > 1) {
                String str = "Deleting the selected AAA rule is using the shared ACL " + ((IpsecRuleDetailRow) row).rule.getAccessList().getName() + ".";
                str += " Due to the shared ACL is being deleted, the other AAA rules";
                str += " using that shared ACL will be impacted.";
                StandardDialog2.showMessage(this, str, JOptionPane.INFORMATION_MESSAGE);
            }

            // For every row type, deleting means calling process() on the row's rule object.
            detail.rule.process();
        } else if (row instanceof RuleItemRow) {
            RuleItemRow detail = (RuleItemRow) row;

            detail.rule.process();
        } else if (row instanceof RuleRow) {
            RuleRow rule = (RuleRow) row;

            rule.rule.process();
        }
    }

    @Override
    protected void applyFilter(CompositeFilter filter) {
        ruleModel.setFilter(filter);
    }

    @Override
    public Object createTransferData() {
        Row row = getCurrentRow();
        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow detail = (IpsecRuleDetailRow) row;
            return detail.copy();
        } else if (row instanceof RuleItemRow) {
            RuleItemRow detail = (RuleItemRow) row;
            return detail.copy();
        } else if (row instanceof RuleRow) {
            RuleRow rule = (RuleRow) row;
            return rule.copy();
        } else {
            return null;
        }
    }

    @Override
    public Class<?> getDataClass() {
        return RuleTableModelBase.class;
    }

    @Override
    public void importValue(Object data) {
        RuleTableModelBase row = (RuleTableModelBase) data;
        // A pasted row opens its dialog with 8 as the column, or with 9 once when selectionLocked
        // is set. Clearing the flag makes the next paste use 8 again. Both values are in the set
        // for which the dialogs take the current row as selected.
        int action = 8;
        if (selectionLocked) {
            action = 9;
            selectionLocked = false;
        }
        if (row instanceof IpsecRuleDetailRow) {
            IpsecRuleDetailRow detail = (IpsecRuleDetailRow) row;
            showPolicyDialog(detail.columnCount(), action, detail);
        } else if (row instanceof RuleItemRow) {
            RuleItemRow detail = (RuleItemRow) row;
            showWrapperDialog(detail.columnCount(), action, detail);
        } else if (row instanceof RuleRow) {
            showMacExemptDialog(action, (RuleRow) row);
        }
    }

    @Override
    public void onTableChanged() {
        // A pending lookup taken from the packet trace manager, expected to be an AaaLookup,
        // selects the matching rule row; with nothing pending the method returns at once.
        PacketTraceManager pm = PacketTraceManager.getInstance(getContext());
        LookupFactory.AaaLookup lookup = (LookupFactory.AaaLookup) pm.takePendingObject();
        if (lookup == null) {
            return;
        }

        AaaRule aaa = (AaaRule) lookup.getAaaConfig();
        ExtendedAccessRule rule = lookup.getAccessListConfig();
        // If the lookup holds neither an AAA config nor an access rule, it shows its selection
        // error instead of changing the selection.
        if (aaa == null && rule == null) {
            lookup.showSelectionError();
            return;
        }

        // -1 means no row matches the pair, so the selection stays unchanged.
        int pos = ruleModel.getRowIndexOf(aaa, rule);
        if (pos != -1) {
            table.changeSelection(pos, 0, false, false);
        }
    }

    public String getCaption() {
        return "aaa_rules";
    }
}
