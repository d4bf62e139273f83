/*
 * Single-column table model in which each row is a UrlEndpoint; getValueAt ignores the column
 * index and returns the row's URL.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.m.table.ListTableModel;
import com.cisco.pdm.pdmdata.webvpn.UrlEndpoint;

class ApcfFileTableModel extends ListTableModel
{
    private static final int DEFAULT_COLUMN = 0;
    private static final String[] COLUMN_NAMES = { "APCF File Location" };

    ApcfFileTableModel()
    {
        setColumnNames(COLUMN_NAMES);
    }

    public Object getValueAt(int row, int col)
    {
        UrlEndpoint e = (UrlEndpoint)getRow(row);
        return e.getUrl();
    }
}
