/*
 * A table model that shows the extended access rules of one access-list entry list as Action,
 * Source and Destination columns and mirrors row edits back into that list. setGroup fills the
 * rows from the list. The overridden row operations then change the list first and the table
 * vector second, while the old row can still be read at its index.
 */
package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;

class BoundaryTableModel extends VectorTableModel
    {
    static final int      COLUMN_ACTION = 0;
    static final int      COLUMN_SOURCE      = 1;
    static final int      COLUMN_DESTINATION = 2;
    /**
     * Every mutating override dereferences this field, so setGroup must be given a non-null list
     * before any row is inserted, replaced or removed.
     */
    private AclEntryList group            = null;

    BoundaryTableModel()
        {
        setColumnNames("Action", "Source", "Destination");
        setColumnClass(COLUMN_ACTION, textClass);
        }

    /**
     * Rebuilds the rows from slots 0 to getMaxSize()-1 and keeps only ExtendedAccessRule entries,
     * so other entry kinds have no row. A null group leaves the table empty.
     */
    void setGroup(AclEntryList group)
        {
        this.group = group;
        rows.clear();
        if (null != group)
        {
        for (int i = 0; i < group.getMaxSize(); i++)
            {
            if (group.get(i) instanceof ExtendedAccessRule)
                {
                rows.addElement(group.get(i));
                }
            }
        }
        }

    @Override
    public void insertRow(int rowIndex, Object row)
        {
        ExtendedAccessRule ncRow = (ExtendedAccessRule) row;
        if (rowIndex >= getRowCount())
            {
            group.add(ncRow);
            }
        super.insertRow(rowIndex, row);
        }


    public void insertAfter(int rowIndex, Object row)
        {
        ExtendedAccessRule ncRow = (ExtendedAccessRule) row;
        AceEntry ncOldRow = (AceEntry) getRowAt(rowIndex);
        group.replace(ncRow, ncOldRow);
        super.insertRow(rowIndex+1, row);
        }

    public void insertBefore(int rowIndex, Object row)
        {
        ExtendedAccessRule ncRow = (ExtendedAccessRule) row;
        AceEntry ncOldRow = (AceEntry) getRowAt(rowIndex);
        group.insertBefore(ncRow, ncOldRow);
        super.insertRow(rowIndex, row);
        }


    /**
     * The old entry is read by index before super.setRow overwrites that slot, because the list
     * calls need it to locate the entry being replaced.
     */
    @Override
    public void setRow(int rowIndex, Object row)
        {
        ExtendedAccessRule ncRow = (ExtendedAccessRule) row;
        AceEntry ncOldRow = (AceEntry) getRowAt(rowIndex);
        group.replace(ncRow, ncOldRow);
        group.remove(ncOldRow);
        super.setRow(rowIndex, row);
        }

    @Override
    public void removeRow(int rowIndex)
        {
        AceEntry ncOldRow = (AceEntry) getRowAt(rowIndex);
        group.remove(ncOldRow);
        super.removeRow(rowIndex);
        }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
        {
        ExtendedAccessRule obj = (ExtendedAccessRule) getRowAt(rowIndex);
        switch (columnIndex)
            {
            case COLUMN_ACTION:
                return obj.isPermit() ? "permit" : "deny";
            case COLUMN_SOURCE:
                return RuleTableCellRenderer.displayName(obj.getSource(), false);
            case COLUMN_DESTINATION:
                return RuleTableCellRenderer.displayName(obj.getDestination(), false);
            }
        return "";
        }
    }
