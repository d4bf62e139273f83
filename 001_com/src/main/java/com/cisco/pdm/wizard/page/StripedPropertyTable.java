/*
 * A property table with alternating cream and blue row stripes, auto-resizing row heights and a
 * fixed column order.
 */
package com.cisco.pdm.wizard.page;

import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.RowStripeTableStyleProvider;

import java.awt.Color;

public class StripedPropertyTable extends PropertyTable
{

    // light cream and light blue table stripes
    final Color evenStripe = new Color( 253, 253, 244 );
    final Color oddStripe = new Color( 230, 230, 255 );

    public StripedPropertyTable()
    {
        setTableStyleProvider( new RowStripeTableStyleProvider( evenStripe, oddStripe ) );
        setShowNonEditable( 0 );
        setRowAutoResizes( true );
        // Column headers cannot be dragged to reorder columns.
        getTableHeader().setReorderingAllowed( false );
    }
}
