/*
 * Sets up the seven-column table for OSPF type 2 LSAs by giving headings, alignments and a number
 * for each column; it adds no rows itself.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * OspfNetworkLsaPanel displays the OSPF type 2 (network) LSAs.
 *
 */
public final class OspfNetworkLsaPanel extends TablePanel
{
    public OspfNetworkLsaPanel()
    {
        super( "OSPF LSA - Type 2", 
               "Each row represents one type 2 link state advertisement (LSA).  " +
               "The table displays the IP address of the Designated Router that advertises the routers." );
        // Each of the three arrays holds one entry per column in heading order, so adding or
        // removing a column means changing all three.
        setTableData( new String[] { "Process", "Area", "Designated Router", "Advertiser", "Age", "Sequence #", "Checksum" },
                      new String[] { "Right", "Left", "Left", "Left", "Right", "Right", "Right" },
                      new String[] { "65", "86", "110", "100", "32", "80", "71" } );
        applyRowAction( 0, 0 );
        applyRowAction( 2, 1 );
        applyRowAction( 3, 1 );
        applyRowAction( 4, 0 );
    }
}
