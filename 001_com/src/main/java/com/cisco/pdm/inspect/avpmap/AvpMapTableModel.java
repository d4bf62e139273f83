/*
 * Turns each DiameterAvp row of the bound collection into five display columns for the custom AVP
 * table. The COL_ constants index both COLUMN_NAMES and the switch in getValueAt, so a new column
 * must be added to all three at the same position.
 */
package com.cisco.pdm.inspect.avpmap;

import com.cisco.pdm.pdmdata.gateway.DiameterAvp;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Table model for custom AVPs
 */
class AvpMapTableModel extends BoundTableModel
{
    //=========================================================================
    // Constants

    public static final int COL_NAME = 0;
    public static final int COL_CODE = 1;
    public static final int COL_DATA_TYPE = 2;
    public static final int COL_VENDOR_ID = 3;
    public static final int COL_DESCRIPTION = 4;
    
    /**
     * Header order must match the COL_ values, e.g. index 1 is Code.
     */
    private static final String[] COLUMN_NAMES =
                                    { 
                                      "Name", 
                                      "Code",    
                                      "Data type",
                                      "Vendor ID", "Description"
                                    };
    //=========================================================================
    // Constructors

    /**
     * Constructor.
     */
    AvpMapTableModel()
    {
      super();

      setColumnNames(COLUMN_NAMES);
    }

    //=========================================================================
    // public methods

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int row, int col)
    {
        // Every row is assumed to be a DiameterAvp; any other row type fails this cast.
        DiameterAvp avp = (DiameterAvp) getRowAt(row);
        
        switch(col)
        {
        case COL_NAME: return avp.getName();
        // The code is the getStartTime value, the same one the editor loads into its code field.
        case COL_CODE: return avp.getStartTime();    
        // Shows the mapped type name rather than the raw type, matching what the editor's combo
        // renders.
        case COL_DATA_TYPE: return DiameterAvp.DATA_TYPE_NAMES.get(avp.getDisplayName());
        case COL_VENDOR_ID: return avp.getVendorIdString(); 
        case COL_DESCRIPTION: return avp.getDescription();         
        }
        // Any column index outside 0 to 4 yields an empty string instead of an error.
        return "";
    }

}
