/*
 * Table model with four columns that shows ThreatEvent rows. getValueAt casts the row at the given
 * index to ThreatEvent and returns its formatted date, formatted time, type or description, chosen
 * by column index, and an empty string for any other column.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.threatstats.ThreatEvent;

class EventLogModel extends VectorTableModel
{

    public static final int COLUMN_DATE = 0;
    public static final int COLUMN_TIME = 1;
    public static final int COLUMN_TYPE = 2;
    public static final int COLUMN_DESCRIPTION = 3;

    static final String COLUMN_NAMES[] = { "Date", "Time", "Type", "Description" };

    EventLogModel()
    {
        setRowHeightAt(COLUMN_NAMES.length);
        setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {

        // Every entry in rows must be a ThreatEvent, or this cast throws ClassCastException.
        ThreatEvent event = (ThreatEvent)rows.get(rowIndex);

        if(columnIndex == EventLogModel.COLUMN_DATE)
        {
            return event.formatDate();
        }
        else if(columnIndex == EventLogModel.COLUMN_TIME)
        {
            return event.formatTime();
        }
        else if(columnIndex == EventLogModel.COLUMN_TYPE)
        {
            return event.getType();
        }
        else if(columnIndex == EventLogModel.COLUMN_DESCRIPTION)
        {
            return event.getDescription();
        }

        return "";
    }
}
