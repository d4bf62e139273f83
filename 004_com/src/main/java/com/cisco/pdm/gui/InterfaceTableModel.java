package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.BoundedSet;

/**
* Table model listing interface names and whether DNS is enabled on each.
*/

class InterfaceTableModel extends DMTableModel
{
    // constants identifying the columns
    private static final int COLUMN_NAME = 0;
    /**
     * Column indexes must match the order of the names passed to setColumnNames.
     */
    private static final int COLUMN_ENABLED = 1;

    //
    // Constructor
    //

    /**
    * Constructor for the InterfaceTableModel.
    */
    InterfaceTableModel()
    {
        setColumnNames( new String[] { "Interface", "DNS Enabled" } );
        setColumnClasses( new Class[] { stringType, setType } );
    }

    //
    // Methods
    //

    /**
    * Returns the interface name or its DNS state ("Yes"/"No").
    * @param rowIndex int
    * @param column int
    * @return Object
    */
    public Object getValueAt( int rowIndex, int column )
    {
        // Rows store only the interface name. The DNS state is looked up in the live config on
        // every call, so it is never cached in the row.
        String ifName = (String)getRow( rowIndex );

        switch( column )
        {
            case COLUMN_NAME :
                return ifName;
            case COLUMN_ENABLED :
                // Reports "Yes" or "No" as text even though the column class is setType.
                return (AppContext.getDevice().getReferences().getDnsConfig().getDomainLookup().contains(ifName)) ? "Yes" : "No";
            default:
                return "";
        }
    }


    /**
    * @param rowIndex int
    * @param aValue Object
    */
    public void setRow ( int rowIndex, Object aValue )
    {
        String ifName = (String)getRow( rowIndex );
        BoundedSet dnsEnabledList =
            AppContext.getDevice().getReferences().getDnsConfig().getDomainLookup();

        // aValue must be a Boolean, since anything else throws ClassCastException here. true adds
        // the interface to the DNS set and false removes it.
        if ( ((Boolean)aValue).booleanValue() == true )
            dnsEnabledList.add ( ifName );
        else
            dnsEnabledList.remove ( ifName );

        // The row keeps the interface name, not aValue. The new state lives only in the config
        // set.
        super.setRow( rowIndex, ifName );
    }

}
