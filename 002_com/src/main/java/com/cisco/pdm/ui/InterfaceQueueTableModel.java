/*
 * Table model that shows one interface-queue entry per row. The columns are the interface name,
 * the queue limit and the transmission ring limit.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.model.InspectMapModel;
import com.cisco.pdm.pdmdata.settings.InterfaceQueueEntry;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class InterfaceQueueTableModel extends AbstractTableModel
{
    private final static int INTERFACE_COLUMN = 0;
    private final static int QUEUE_COLUMN = 1;
    private final static int RING_COLUMN = 2;

    InterfaceQueueTableModel()
    {
        super();
        setColumnNames(
            "Interface",
            "Queue Limit",
            "Transmission Ring Limit"
        );
    }

    @Override
    public Object getValueAt( int iRowIndex, int iColumnIndex )
    {
        // The device database is fetched on every cell request and passed to the entry, which
        // computes both limits from it.
        InspectMapModel database = AsdmMainWindow.getFirePowerDevice().getDatabase();
        com.cisco.pdm.pdmdata.settings.InterfaceQueueEntry entry =
            (com.cisco.pdm.pdmdata.settings.InterfaceQueueEntry)getEntryAt( iRowIndex );
        switch ( iColumnIndex )
        {
            case INTERFACE_COLUMN:
                return entry.getInterfaceName();
            case QUEUE_COLUMN:
                // Limits are boxed as Integer objects, so the table gets numeric values.
                return new Integer(entry.getQueueLimit(database));
            case RING_COLUMN:
                return new Integer(entry.getTransmitRingLimit(database));
            default:
                // Any column index outside 0 to 2 yields an empty string rather than an exception.
                return "";
        }
    }
}
