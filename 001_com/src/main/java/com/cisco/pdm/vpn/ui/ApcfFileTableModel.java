package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.config.webvpn.ApcfFile;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

/**
 * Data model for the APCF file table.
 * 
 * @see ApcfFile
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
        // Every row must hold an ApcfFile; any other type fails with ClassCastException.
        ApcfFile file = (ApcfFile) getRowAt(row);
        return file.getFileLocation();
    }

}
