/*
 * Sets up a fixed seven-column table of OSPF type 3 LSAs with its title and description text.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * Table of OSPF type 3 link state advertisements.
 */
public final class Type3LsaView
    extends TablePanel
{
    /**
     * Constructs the type 3 LSA table.
     */

    public Type3LsaView()
    {
        super("OSPF LSA - Type 3",
	      "Each row represents one type 3 link state advertisement (LSA).  The table displays the IP address of the destination network.");
        // The three arrays match by position, one entry per column: the header, an alignment word,
        // then a number for that same column.
        setTableData(new String[] { "Process",
				    "Area",
				    "Destination",
				    "Advertiser",
				    "Age",
				    "Sequence #",
				    "Checksum"
                                   },
		     new String[] { "Right",
				    "Left",
				    "Left",
				    "Left",
				    "Right",
				    "Right",
				    "Right"
                                   },
                     new String[] { "65",
				    "86",
				    "100",
				    "100",
				    "32",
				    "86",
				    "75"
                                      }
            );

        applyRowAction(0, 0);
	applyRowAction(2, 1);
	applyRowAction(3, 1);
	applyRowAction(4, 0);
    }
}
