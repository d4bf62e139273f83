package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.webvpn.FileEncoding;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingTable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model adapter for the CIFS file encoding table view. Maps
 * columns to the getters defined in the source model.
 */
class CifsEncodingTableModel extends DMTableModel
{
    /** Column ID for the CIFS Server mask. */
    public static final int COL_SERVER = 0;
    /** Column ID for the named encoding type. */
    public static final int COL_ENCODING = 1;


    /**
     * Create table model instance with set column names.
     */
    CifsEncodingTableModel()
    {
        // The order of the names matches COL_SERVER = 0 and COL_ENCODING = 1.
        setColumnNames(new String[] {"CIFS Server", "Encoding Type"});
    }

    /**
     * Fills the table model with the entries of an encoding table.
     *
     * @param stringList    Encoding table to fill the table with.
     */
    void setRecords(FileEncodingTable stringList)
    {
        Vector          items = null;
        Object          fileMask;
        Enumeration     sEnum;

        // A fresh vector is built on each call, so earlier rows are replaced, not added to.
        items = new Vector();
        // There is one row per key, in the table's key enumeration order.
        for(sEnum = stringList.keyEnumerator(); sEnum.hasMoreElements(); )
            items.addElement((FileEncoding)stringList.get((String)sEnum.nextElement()));

        setRows(items);
    }

    /**
     * Implementation of the getValueAt which will take the column and
     * call the proper method to get the value of the pdmdata object
     * and return it mapped correctly to the table column.
     *
     * @param row The row containing the object.
     * @param col The column dependent the value being asked for.
     *
     * @return The object value off the data object takes as the current row.
     */
    public Object getValueAt(int row, int col)
    {
        FileEncoding encoding = (FileEncoding)getRow(row);

        switch(col)
        {
            case COL_SERVER:
                return encoding.getFileMask();
            case COL_ENCODING:
                return encoding.getEncoding();
            // An unknown column shows as an empty string, not an error.
            default:
                return "";
        }
    }
}
