/*
 * Sets up the seven-column routes table, with every column left-aligned and a number for each
 * column; it adds no rows itself.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * RoutesPanel displays the routes, one route per row.
 *
 */
public final class RoutesPanel extends TablePanel
{
    public RoutesPanel()
    {
        super( "Routes", 
               "Each row represents one route. AD is the administrative distance." );
        setTableData( new String[] { "Protocol", "Type", "Destination IP", "Netmask", "Gateway", "Interface", "[AD/Metric]" },
                      new String[] { "Left", "Left", "Left", "Left", "Left", "Left", "Left" },
                      new String[] { "85", "100", "105", "105", "105", "76", "72" } );
        // The first arguments 2, 3 and 4 match the positions of the Destination IP, Netmask and
        // Gateway headings.
        applyRowAction( 2, 1 );
        applyRowAction( 3, 1 );
        applyRowAction( 4, 1 );
    }
}
