/*
 * Presents ClientUpdate rows as a six-column table, mapping each column index to one getter of the
 * row object.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.ClientUpdate;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class DeviceInfoTableModel extends BoundTableModel
{
    /**
     * Column indexes; each must match the position of its header in the columnNames array built in
     * the constructor.
     */
    private static final int DEVICE_ID_COLUMN = 0;
    private static final int DEVICE_FAMILY_COLUMN = 1;
    private static final int DEVICE_TYPE_COLUMN = 2;
    private static final int IMAGE_TYPE_COLUMN = 3;
    private static final int IMAGE_URL_COLUMN = 4;
    private static final int CLIENT_REVISIONS_COLUMN = 5;

    DeviceInfoTableModel()
    {
        super();
        // Several headers embed a newline between their words.
        String[] columnNames = {"Device ID", "Device\nFamily", "Device\nType", "Image\nType",
                "Image URL", "Client\nRevisions"};
        setColumnNames(columnNames);
        setColumnClass(DEVICE_FAMILY_COLUMN, defaultColumnClass);
        setColumnClass(IMAGE_TYPE_COLUMN, defaultColumnClass);
    }


    public Object getValueAt(int row, int col)
    {
        // Rows are expected to be ClientUpdate objects; any other row type fails this cast with a
        // ClassCastException.
        ClientUpdate entry = (ClientUpdate)getRowAt(row);

        switch(col)
        {
        case DEVICE_ID_COLUMN:
            return entry.getDeviceId();
        case DEVICE_FAMILY_COLUMN:
            return entry.getFamily();
        case DEVICE_TYPE_COLUMN:
            return entry.getComponentType();
        case IMAGE_TYPE_COLUMN:
            return entry.getLoadType();
        case IMAGE_URL_COLUMN:
            return entry.getUrl();
        case CLIENT_REVISIONS_COLUMN:
            return entry.getRevision();
        }
        // Any column index outside 0 to 5 yields an empty string instead of throwing.
        return "";
    }
}
