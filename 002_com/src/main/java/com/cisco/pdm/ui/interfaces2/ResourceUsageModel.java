/*
 * Table model for resource usage rows that keeps a running total of all record values, so each row
 * can show its share of the total as a percentage.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.gui.common.table.model.RecordTableModel;

class ResourceUsageModel extends RecordTableModel
{
    protected long totalValue = 0;

    public void addRecord(SortableRecord r)
    {
        totalValue += r.value.longValue();
        getRecords().add(r);
    }

    public void clear()
    {
        getRecords().removeAllElements();
        totalValue = 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        SortableRecord r = (SortableRecord)getRecord(rowIndex);

        switch (columnIndex)
        {
            case 0:
                return r.label;

            case 1:
                return r.value;

            case 2:
                // Integer percentage, truncated: a value of 3 out of a total of 7 gives 300/7 =
                // 42. A zero total gives 0 instead of dividing by zero.
                return totalValue == 0 ? new Long(0) :
                    new Long(r.value.longValue() * 100/totalValue);

            case 3:
                return r.lowerBound;
        }
        return null;
    }
}
