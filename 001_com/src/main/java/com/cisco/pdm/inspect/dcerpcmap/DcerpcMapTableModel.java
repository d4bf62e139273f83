/*
 * Turns each DcerpcMap row into four columns for the DCERPC map table, with the two EPM flags
 * shown as Yes or No. The COL_ constants index COLUMN_NAMES, the column classes and the switch in
 * getValueAt, so all three must change together.
 */
package com.cisco.pdm.inspect.dcerpcmap;

import com.cisco.pdm.pdmdata.gateway.DcerpcMap;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Table model for DCERPC maps
 */
class DcerpcMapTableModel extends BoundTableModel
{
    //========================================================================
    // Constants

    public static final int COL_NAME = 0;
    public static final int COL_PINHOLE_TIMEOUT = 1;
    public static final int COL_EPM_SERVICE = 2;
    public static final int COL_EPM_LOOKUP = 3;
    
    private static final String[] COLUMN_NAMES =
    { 
        "Map Name", 
        "Pinhole Timeout",
        "EPM Service",    
        "EPM Service \n Lookup"
    };

    //========================================================================
    // Constructors

    /**
     * Constructor.
     */
    DcerpcMapTableModel()
    {
        super();
        
        setColumnNames(COLUMN_NAMES);
        // The two flag columns get yesNoColumnClass, matching the Yes or No strings that
        // getValueAt returns for them.
        setColumnClass(COL_EPM_SERVICE, yesNoColumnClass);
        setColumnClass(COL_EPM_LOOKUP, yesNoColumnClass);
    }

    //========================================================================
    // public methods

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int row, int col)
    {
        // Every row is assumed to be a DcerpcMap; any other row type fails this cast.
        DcerpcMap map = (DcerpcMap) getRowAt(row);
        
        switch(col)
        {
        case COL_NAME: return map.getName();
        // The timeout object is returned as it is, leaving its display text to the table's
        // renderer.
        case COL_PINHOLE_TIMEOUT: return map.getPinholeTimeout();
        case COL_EPM_SERVICE: return map.isEpmServiceOnly() ? "Yes" : "No";
        case COL_EPM_LOOKUP: return map.isLookupOperation() ? "Yes" : "No";
        }
        // Any column index outside 0 to 3 yields an empty string instead of an error.
        return "";
    }
   
}
