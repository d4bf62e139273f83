/*
 * Tree-table model that lists network access lists with no assignments: one group row per list,
 * with web-type entry rows beneath it. Group rows span the full width and take a header style;
 * entry rows take a disabled style when their entry is inactive. A filter mask decides whether
 * empty and non-empty groups are shown. The add and remove methods find a group row by list
 * identity, so the tree follows edits made to the lists.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RuleTableModel4 extends FilteredValidatingTableModel implements SpanModel, StyleModel {
    /**
     * Column names and widths are parallel arrays of 7 entries each.
     */
    String[] columnNames = new String[] { "No", "Address", "Service", "URLs", "Action", "Time",
                                          "Logging", };
    int[] columnWidths = new int[] { 60, 120, 100, 200, 100, 80, 150 };
    /**
     * A single shared span object, starting at column 0 and covering all 7 columns; it is moved to
     * whichever group row is asked for.
     */
    CellSpan spanCell = new CellSpan(0, 0, 1, columnNames.length);
    /**
     * 1536 is 0x600, the 0x400 and 0x200 bits together; with both bits set, no group is filtered.
     */
    private int filterMask = 1536;

    public void configureTable(ToolTipTreeTable table) {
        table.setModel(this);
        table.setColumnWidthsPixels(columnWidths);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /*
     * Span related methods.
     */
    @Override
    public CellSpan getCellSpanAt(int row, int col) {
        if (getRowAt(row) instanceof ObjectGroupRow2) {
            // Because the span is shared, each call retargets it, so the returned object reflects
            // only the latest row asked for.
            spanCell.setRow(row);

            return spanCell;
        } else {
            return null;
        }
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }

    @Override
    public CellStyle getCellStyleAt(int row, int col) {
        Row parentRow = getRowAt(row);

        if (parentRow instanceof ObjectGroupRow2) {
            return TableEditorRegistry.headerCellStyle;
        } else {
            // Any row that is not a group is cast to RuleTableModel6, and its source's active
            // state picks the disabled or default style.
            if (!((RuleTableModel6)parentRow).source.isActive()) {
                return TableEditorRegistry.disabledCellStyle;
            } else {
                return TableEditorRegistry.defaultCellStyle;
            }
        }
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    public void loadRules(Firewall device) {
        List parentRules = new ArrayList();

        for (AclEntryList obj : device.getAccessListManager().objectsOfType(AccessListManager.TYPE_NETWORK)) {
            Vector assignments = new Vector();
            // dispatch with code 2 fills the vector with the list's assignments.
            device.dispatch(2, obj.getName(), assignments);

            // Only lists that are not referenced elsewhere are shown.
            if (assignments.size() == 0) {
                ObjectGroupRow2 node = new ObjectGroupRow2((AccessList)obj);
                node.setExpanded(true);
                parentRules.add(node);
            }
        }
        // Replaces every row, so earlier rows and their expansion state are dropped.
        setOriginalRows(parentRules);
    }

    public void setFilterMask(int mask) {
        filterMask = mask;
        // Filtering is on only when the mask differs from 1536; for example, 0x400 alone turns it
        // on.
        setFiltersApplied(filterMask != 1536);
    }

    @Override
    protected boolean shouldBeFiltered(Row row) {
        if (row instanceof ObjectGroupRow2) {
            // A group is hidden when the bit for its kind is clear: 0x400 for empty lists, 0x200
            // for non-empty. With mask 0x200, empty groups are hidden. Entry rows are never
            // filtered here.
            return ((ObjectGroupRow2)row).source.isEmpty() ? ((filterMask & 0x400) == 0)
                   : ((filterMask & 0x200) == 0);
        } else {
            return false;
        }
    }

    private ObjectGroupRow2 findAclRow(AccessList acl) {
        // Searches the unfiltered rows by identity, so hidden groups are found too; returns null
        // when nothing matches.
        for (Object o : getOriginalRows()) {
            ObjectGroupRow2 row = (ObjectGroupRow2) o;
            if (row.source == acl) {
                return row;
            }
        }
        return null;
    }

    public ObjectGroupRow2 addAclRow(AccessList acl) {
        ObjectGroupRow2 row = new ObjectGroupRow2(acl);
        addRow(row);
        return row;
    }

    public void removeAclRow(AccessList acl) {
        removeRow(findAclRow(acl));
    }

    public RuleTableModel6 addAceRow(AccessList acl, WebTypeAce ace, int idx) {
        ObjectGroupRow2 group = findAclRow(acl);
        RuleTableModel6 row = new RuleTableModel6(ace);
        addRow(group, idx, row);
        return row;
    }

    public void removeAceRow(AccessList acl, WebTypeAce ace, int idx) {
        // The row is found by its child position idx within the list's group.
        removeRow((RuleTableModel6)findAclRow(acl).getChildAt(idx));
    }
}
