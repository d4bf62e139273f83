package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.WebVpnUrl;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

/**
 * Data model for the APCF file table.
 * 
 * @see WebVpnUrl
 */
class ApcfFileTableModel extends TableStoreModel
{
    /**
     * There is only one column, so getValueAt ignores the column argument.
     */
    private final static String[] APCF_COLUMN_NAMES = {"APCF File Location"};
    
    
    /**
     * Ctor.
     *
     */
    ApcfFileTableModel()
    {
        super();
        setColumnNames(APCF_COLUMN_NAMES);
    }
    
    /**
     * Gets the value in a cell
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        // Every row must hold a WebVpnUrl (an "apcf <url>" line); any other type fails with ClassCastException.
        WebVpnUrl file = (WebVpnUrl) getRowAt(row);
        return file.getUrl();
    }

}
