/*
 * A table model for web-type access lists with seven columns: one expandable group row per list,
 * and a child row per web-type ACE beneath it. Group rows span the full width through a shared
 * CellSpan and use the group style; child rows are styled inactive or normal from their ACE.
 * loadRows creates groups only for lists the reference checker reports no references for. A bit
 * mask can hide empty or non-empty groups. The add and remove methods keep the model in step with
 * list changes without a full reload.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.acl.WebTypeAce;
import com.cisco.pdm.ui.style.TableStyles;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RuleTableModel2 extends RowTableModel
                             implements SpanModel, StyleModel
{
    //================================================================
    String[] columnNames =
    {
        "No",
            "Address",
            "Service",
            "URLs",
            "Action",
            "Time",
            "Logging"
    };

    /**
     * One width per column, index-aligned with columnNames. applyTo hands them to the table.
     */
    int[] columnWidths = { 60, 120, 100, 200, 100, 80, 150 };

    //================================================================
    CellSpan spanCell = new CellSpan(0, 0, 1, columnNames.length);

    // filter state for display
    private int filterMask = 1536;

    //================================================================
    public void applyTo(ConfigTable table)
    {
        table.setModel(this);
        table.setColumnWidths(columnWidths);
    }

    //================================================================
    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    //================================================================
    @Override
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    //================================================================
    @Override
    public CellSpan getCellSpanAt(int row, int col)
    {
        Row rowObject = getRowAt(row);
        if (rowObject instanceof TimeRangeGroupRow)
        {
            spanCell.setRow(row);
            return spanCell;
        }
        return null;
    }

    //================================================================
    @Override
    public boolean isCellSpanOn()
    {
        return true;
    }

    //================================================================
    @Override
    public CellStyle getCellStyleAt(int row, int col)
    {
        Row rowObject = getRowAt(row);
        if (rowObject instanceof TimeRangeGroupRow)
        {
            return TableStyles.GROUP_STYLE;
        }
        // Any row that is not a group is cast to WebTypeAceRow, so only those two row kinds may
        // appear in this model.
        if (!((WebTypeAceRow)rowObject).ace.isActive())
        {
            return TableStyles.INACTIVE_STYLE;
        }
        return TableStyles.NORMAL_STYLE;
    }

    //================================================================
    @Override
    public boolean isCellStyleOn()
    {
        return true;
    }

    //================================================================
    public void loadRows(Firewall firewall)
    {
        List<TimeRangeGroupRow> rowList = new ArrayList<TimeRangeGroupRow>();
        for (AclList list :
            firewall.getAccessListManager().getTablesOfType(AceTypes.WEBTYPE))
        {
            Vector<String> warnings = new Vector<String>();
            // Possible references to the list are collected into warnings. An empty result means
            // nothing refers to the list.
            firewall.getMulticastRouting().getReferenceChecker().findReferences
                (2, list.getName(), warnings);
            // only lists without references get a row
            if (warnings.size() == 0)
            {
                TimeRangeGroupRow row = new TimeRangeGroupRow((AclOwner)list);
                // Groups loaded here start expanded, so their ACE rows are visible at once.
                row.setExpanded(true);
                rowList.add(row);
            }
        }
        setOriginalRows(rowList);
    }

    public void setFilterMask(int mask)
    {
        filterMask = mask;
        // Filters count as applied only when the mask differs from the default 1536.
        setFiltersApplied(mask != 1536);
    }

    //================================================================
    @Override
    protected boolean shouldBeFiltered(Row row)
    {
        if (row instanceof TimeRangeGroupRow)
        {
            TimeRangeGroupRow groupRow = (TimeRangeGroupRow)row;
            if (groupRow.group.isEmpty())
            {
                // Bit 0x400 keeps empty groups and bit 0x200 keeps non-empty ones. Example: with
                // mask 0x200, an empty group gives 0x200 & 0x400 = 0 and is hidden. Child rows are
                // never filtered here.
                return (filterMask & 0x400) == 0;
            }
            return (filterMask & 0x200) == 0;
        }
        return false;
    }

    //================================================================
    private TimeRangeGroupRow findRowFor(AclOwner list)
    {
        for (TimeRangeGroupRow row : (List<TimeRangeGroupRow>)getOriginalRows())
        {
            // Matching is by identity, not equality. An unknown list returns null, and the callers
            // below pass that null on unchecked.
            if (row.group == list)
            {
                return row;
            }
        }
        return null;
    }


    public TimeRangeGroupRow addParentRow(
        AclOwner list)
    {
        // Unlike loadRows, this does not check references and does not expand the new group.
        TimeRangeGroupRow row = new TimeRangeGroupRow(list);
        addRow(row);
        return row;
    }

    public void removeParentRow(AclOwner list)
    {
        removeRow(findRowFor(list));
    }

    public WebTypeAceRow addChildRow(
        AclOwner list, WebTypeAce ace, int index)
    {
        TimeRangeGroupRow parentRow = findRowFor(list);
        WebTypeAceRow row = new WebTypeAceRow(ace);
        // index is the child's position inside the group's children.
        addRow(parentRow, index, row);
        return row;
    }

    public void removeChildRow(AclOwner list, WebTypeAce ace, int index)
    {
        // The row is found by index alone, so the caller's index must be the ACE's current
        // position in that group.
        WebTypeAceRow row = (WebTypeAceRow)findRowFor(list).getChildAt(index);
        removeRow(row);
    }
}
