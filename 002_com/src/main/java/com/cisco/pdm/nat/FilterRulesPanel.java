/*
 * Shows the firewall's filter rules in a table backed by FilterRuleTableModel and routes create,
 * edit and select actions through one shared rule dialog. The model is filled by loadData and
 * narrowed by onModelChanged. createRule, editRow and selectRow all call openRuleDialog; it checks
 * URL filtering for some kinds, shows a FilterRulePanel and selects the new row after an add.
 * Deleting a row detaches its rule object instead of editing the model.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.DataObject;
import com.cisco.pdm.pdmdata.nat.FilterRule;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.jidesoft.grid.Row;

import javax.swing.JOptionPane;

public final class FilterRulesPanel extends AbstractFilterPanel {
    /**
     * Holds the rows shown in the inherited table; loadData refills it and onModelChanged sets its
     * filter.
     */
    FilterRuleTableModel filterModel = new FilterRuleTableModel();

    public FilterRulesPanel() {
        this(null, null);
    }

    public FilterRulesPanel(PageHost ws, ManagerApplet context) {
        super(ws, context);
        // The model configures the inherited table once, here at construction.
        filterModel.configureTable(table);
    }

    @Override
    protected String getStorageName() {
        return "filterrules";
    }

    /**
     * For a rule row, the menu action is chosen from the rule's kind, using the _ALT variant when
     * the rule is negated; for example, a negated kind 4096 gives FILTER_4096_ALT. A kind other
     * than the five listed leaves the action null, and it is still passed to addEntry. When no
     * rule row is selected, only a default entry labelled from FILTER_2048 is added.
     */
    @Override
    public void fillEditor(ActionMenu menu) {
        Row row = getSelectedRow();
        FilterRule rule = null;
        if(row instanceof RuleRow2) {
            rule = ((RuleRow2) row).ruleObject;
            LeafItem ace = (LeafItem) rule.getValue();

            NatActions advRuleType3 = null;
            if(rule.getKind() == 2048) {
                advRuleType3 = !rule.isNegated() ? NatActions.FILTER_2048 : NatActions.FILTER_2048_ALT;
            } else if(rule.getKind() == 4096) {
                advRuleType3 = !rule.isNegated() ? NatActions.FILTER_4096 : NatActions.FILTER_4096_ALT;
            } else if(rule.getKind() == 8192) {
                advRuleType3 = !rule.isNegated() ? NatActions.FILTER_8192 : NatActions.FILTER_8192_ALT;
            } else if(rule.getKind() == 16384) {
                advRuleType3 = !rule.isNegated() ? NatActions.FILTER_16384 : NatActions.FILTER_16384_ALT;
            } else if(rule.getKind() == 32768) {
                advRuleType3 = !rule.isNegated() ? NatActions.FILTER_32768 : NatActions.FILTER_32768_ALT;
            }
            menu.addEntry(ace, true, "", advRuleType3);
        } else {
            menu.addDefault(NatActions.FILTER_2048.getLabel(), "Filter Action");
        }
    }

    /**
     * Opens the packet tracer for the selected rule's value, and returns early when nothing is
     * selected or the rule holds no value.
     */
    @Override
    protected void showDetails() {
        Row row = getSelectedRow();
        if(row == null) return;

        LeafItem ace = null;
        FilterRule rule = ((RuleRow2) row).ruleObject;
        if(row instanceof RuleRow2) {
            ace = (LeafItem) rule.getValue();
        }

        if(ace == null) return;
        PacketTracerDialog.showForFlow(ace, "", getContext());
    }

    @Override
    protected int getColumnCount() {
        return 5;
    }

    /**
     * The model's rules are reloaded from the given firewall before the inherited load runs.
     */
    @Override
    public void loadData(Firewall context) {
        filterModel.loadRules(context, null);
        super.loadData(context);
    }

    /**
     * New rules take the shared dialog path with a null row.
     */
    @Override
    public void createRule(int flags, int modifier) {
        openRuleDialog(flags, modifier, null);
    }

    /**
     * Shared by createRule, editRow and selectRow. Kinds 8192, 16384 and 32768 are refused with an
     * error message while URL filtering is not configured, and no dialog opens. Every other kind
     * goes straight to the dialog.
     */
    private void openRuleDialog(int flags, int modifier, RuleRow2 row) {
        // these filter kinds need a configured URL filtering server
        if((8192 == flags || 32768 == flags || 16384 == flags) &&
                !firewall.getAttributes().getUrlFiltering().isConfigured()) {
            JOptionPane.showMessageDialog(this, "No URL filtering server has been configured.\n" +
                    "To create a URL filtering server, go to Configuration > Firewall > URL Filtering.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        FilterRulePanel panel = new FilterRulePanel(flags, firewall, getContext());
        // The modifier and row, which is null for a new rule, reach the panel before the dialog is
        // shown.
        panel.editRule(modifier, row);
        String title = RuleActions.titleFor(flags, modifier);
        int rc = DialogHelper.showDialog(this, title, panel, panel);
        // A return code of 1 with no edited row counts as an add, so only then does the selection
        // move to the model's lastAddedRow.
        if(rc == 1 && panel.editedRow == null) {
            table.setSelectedRow(filterModel.lastAddedRow);
        }
    }

    /**
     * Edits reuse the row's own rule type as the kind, with modifier 4, and the buttons are
     * refreshed once openRuleDialog returns.
     */
    @Override
    protected void editRow(Row row) {
        RuleRow2 ruleRow = (RuleRow2) row;
        openRuleDialog(ruleRow.getRuleType(), 4, ruleRow);
        updateButtons();
    }

    /**
     * Deleting detaches the rule object through detachAll; the table model is not touched here.
     */
    @Override
    protected void deleteRow(Row row) {
        RuleRow2 rrow = (RuleRow2) row;
        rrow.ruleObject.detachAll();
    }

    @Override
    protected void onModelChanged(DataObject rule) {
        filterModel.setFilter(rule);
    }

    /**
     * Returns a copy of the selected rule row, or null when the selection is not a RuleRow2.
     */
    @Override
    public Object getRowObject() {
        Row row = getSelectedRow();
        if(row instanceof RuleRow2) {
            return ((RuleRow2) row).copy();
        }
        return null;
    }

    @Override
    public Class<?> getRowClass() {
        return RuleRow2.class;
    }

    /**
     * Uses modifier 9 when openAdvancedTab is set and 8 otherwise. The flag is cleared before the
     * dialog opens, so it affects this one call only.
     */
    @Override
    public void selectRow(Object row) {
        RuleRow2 ruleRow = (RuleRow2) row;
        int flags = ruleRow.getRuleType();
        int modifier = openAdvancedTab ? 9 : 8;
        openAdvancedTab = false;
        openRuleDialog(flags, modifier, ruleRow);
    }

    @Override
    public String getHelpId() {
        return "filter_rules";
    }
}
