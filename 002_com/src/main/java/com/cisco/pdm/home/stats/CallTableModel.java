/*
 * Table model that shows CallInfo entries one per row in seven columns, choosing the getter for
 * each cell by comparing the column index with the COL_ constants.
 */
package com.cisco.pdm.home.stats;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.metrics.CallInfo;

class CallTableModel extends EntryTableModel
{
    public static final int COL_CALL_ID = 0;
    public static final int COL_SOURCE = 1;
    public static final int COL_DESTINATION = 2;
    public static final int COL_TRANSACTION = 3;
    public static final int COL_STATE = 4;
    public static final int COL_TIMEOUT = 5;
    public static final int COL_IDLE_TIME = 6;

    /**
     * Header order matches the COL_ indexes, so COL_STATE (4) is labelled "State".
     */
    static final String[] COLUMN_NAMES =
    {
        "Call ID", "Source", "Destination", "Transaction", "State", "Timeout",
            "Idle Time"
    };


    /** Default constructor. */
    CallTableModel()
    {
        setColumnNames(COLUMN_NAMES);
    }


    @Override
    public Object getValueAt(int row, int column)
    {
        // Each entry must be a CallInfo; the row index goes straight into the entries list.
        CallInfo item = (CallInfo) entries.get(row);

        if (column == COL_CALL_ID)
        {
            return item.getCallId();
        }
        else if (column == COL_SOURCE)
        {
            return item.getSource();
        }
        else if (column == COL_DESTINATION)
        {
            return item.getDestination();
        }
        else if (column == COL_TRANSACTION)
        {
            return item.getTransaction();
        }
        else if (column == COL_STATE)
        {
            return item.getState();
        }
        else if (column == COL_TIMEOUT)
        {
            return item.getTimeout();
        }
        else if (column == COL_IDLE_TIME)
        {
            return item.getIdleTime();
        }
        // Any column index outside 0 to 6 yields an empty string.
        return "";
    }
}
