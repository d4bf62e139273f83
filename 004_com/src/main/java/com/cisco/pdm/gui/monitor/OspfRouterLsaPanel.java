/*
 * Sets up the eight-column table for OSPF type 1 LSAs by giving headings, alignments and a number
 * for each column; it adds no rows itself.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * OspfRouterLsaPanel displays the OSPF type 1 (router) LSAs.
 *
 */
public final class OspfRouterLsaPanel extends TablePanel
{
    public OspfRouterLsaPanel()
    {
        super( "OSPF LSA - Type 1", 
               "Each row represents one type 1 link state advertisement (LSA).  " +
               "Type 1 LSAs represent the routers in an area under a process." );
        // The three arrays run in parallel with eight entries each, in heading order, so a change
        // to one column has to be made in all three.
        setTableData( new String[] { "Process", "Area", "Router ID", "Advertiser", "Age", "Sequence #", "Checksum", "Link Count" },
                      new String[] { "Right", "Left", "Left", "Left", "Right", "Right", "Right", "Right" },
                      new String[] { "65", "86", "100", "100", "32", "86", "65", "70" } );
        applyRowAction( 0, 0 );
        applyRowAction( 2, 1 );
        applyRowAction( 3, 1 );
        applyRowAction( 4, 0 );
    }
}
