/*
 * Lists the rules of a sorted rule list held by the firewall's failover object as a filterable
 * table, one AddressRow per rule, and keeps the rows in step with that list. loadRules builds the
 * rows and, when no selection is given, registers the model as a child of the failover object so
 * the onItem callbacks arrive. Each callback edits the original rows at the list index it receives
 * and renumbers the rows from there, so every row's rowIndex stays its 1-based position.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model listing the per-session NAT rules (the global per-session list), one AddressRow per
 * rule, with an optional composite filter, kept in step with configuration changes through
 * ItemListener2. Built like RuleTableModel5, which lists the filter rules.
 */
public class RuleTableModel7 extends FilteredValidatingTableModel implements ItemListener2 {
    String[] columnNames = {"#", "Source", "Source Service", "Destination", "Destination Service", "Action"};
    int[] columnWidths = {50, 150, 100, 150, 100, 100};
    CompositeFilter filter = null;
    /** Row of the rule added last, or null; the panel selects it after an add. */
    Row newRowIndex = null;

    public void configureTable(ToolTipTreeTable table) {
        table.setModel(this);
        table.setColumnWidthsPixels(columnWidths);
        table.setColumnFlag(1, true);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Loads the per-session rules; with a selection only the rules it holds are listed, and the
     * model then does not follow configuration changes.
     */
    public void loadRules(Firewall model, Object[] selectedRules) {
        // A reload starts with no added row for the panel to select.
        newRowIndex = null;
        SortedRuleList rules = (SortedRuleList)model.getFailover().findRule(4194304, "");
        List newRows = new ArrayList();
        for (int i = 0; i < rules.getCount(); i++) {
            PerSessionXlate rule = (PerSessionXlate)rules.getEntry(i);
            if (selectedRules == null || containsIdentity(selectedRules, rule)) {
                AddressRow row = new AddressRow(rule);
                // The number is the rule's position in the full list, not in the rows kept: with a
                // selection holding the rules at positions 0 and 3, the rows show 1 and 4.
                row.rowIndex = i + 1;
                newRows.add(row);
            }
        }
        setOriginalRows(newRows);
        // The model listens only when every rule is listed, so the list indices in the callbacks
        // match positions in the original rows.
        if (selectedRules == null) {
            model.getFailover().addChild(this);
        }
    }

    public void setFilter(CompositeFilter filter) {
        this.filter = filter;
        // A null filter also switches filtering off.
        setFiltersApplied(filter != null);
    }

    @Override
    protected boolean shouldBeFiltered(Row row) {
        boolean accepted = true;
        if (filter != null) {
            AddressRow arow = (AddressRow)row;
            TrafficRule trule = (TrafficRule)arow.entry.getOwnedObject();
            if (!filter.matchesContext(arow.entry, null) || !filter.matchesRule(trule))
                accepted = false;
        }
        // True hides the row; a row stays only when the filter matches both its rule entry and the
        // traffic rule that entry owns.
        return !accepted;
    }

    @Override
    public void onItemAdded(ConfigObject parent, ValidatedModel item, int index) {
        if (item instanceof PerSessionXlate) {
            insertRule((PerSessionXlate)item, index);
        }
    }

    private void insertRule(PerSessionXlate rule, int index) {
        AddressRow row = new AddressRow(rule);
        addRow((Row)getRoot(), index, row);
        // Renumbering from the insert index numbers the new row and shifts every later row up by
        // one.
        renumberRows(index);
        newRowIndex = row;
    }

    @Override
    public void onItemMoved(ConfigObject parent, ValidatedModel item, int oldIndex, int newIndex) {
        if (item instanceof PerSessionXlate) {
            // Both steps renumber from their own index: moving the rule at 1 to 3 in four rows
            // removes it, numbering the rows 1 to 3, then inserts it, numbering them 1 to 4 again.
            removeRuleAt(oldIndex);
            insertRule((PerSessionXlate)item, newIndex);
        }
    }

    @Override
    public void onItemRemoved(ConfigObject parent, ValidatedModel item, int index) {
        if (item instanceof PerSessionXlate) {
            removeRuleAt(index);
        }
    }

    @Override
    public void onItemChanged(ConfigObject parent, ValidatedModel item, int index) {
        if (item instanceof PerSessionXlate) {
            // The row's content changed in place, so it is only repainted and no renumbering is
            // needed.
            fireTableRowsUpdated(index, index);
        }
    }

    private void removeRuleAt(int index) {
        removeRow((Row)getOriginalRows().get(index));
        renumberRows(index);
    }

    private void renumberRows(int start) {
        List rows = getOriginalRows();
        // After the rule at index 2 of five is removed, the rows now at 2 and 3 get numbers 3 and
        // 4.
        for (int i = start; i < rows.size(); i++) {
            ((AddressRow)rows.get(i)).rowIndex = i + 1;
        }
    }
}
