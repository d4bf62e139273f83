/*
 * Sets up a seven-column table panel for type 5 link-state advertisements, with a title, a
 * description and, for each column, a heading, an alignment and a numeric setting.
 */
package com.cisco.pdm.gui.monitor;

public final class OspfType5Panel extends com.cisco.dmcommon.gui.refresh.TablePanel
{
    public OspfType5Panel()
    {
        super("OSPF LSA - Type 5",
            "Each row represents one type 5 link state advertisement (LSA).  " +
            "The table displays the IP address of the AS external network.");
        setTableData(new String[]
        {
            "Process",
            "Network",
            "Advertiser",
            "Age",
            "Sequence #",
            "Checksum",
            "Tag"
        },
        new String[]
        {
            "Right",
            "Left",
            "Left",
            "Right",
            "Right",
            "Right",
            "Right"
        },
        new String[]
        {
            "65",
            "100",
            "100",
            "32",
            "86",
            "70",
            "78"
        }
        );

        // Calls applyRowAction for indexes 0, 1, 2, 3 and 6, passing 1 for indexes 1 and 2 and 0
        // for the rest; indexes 4 and 5 are not passed.
        applyRowAction(0, 0);
        applyRowAction(1, 1);
        applyRowAction(2, 1);
        applyRowAction(3, 0);
        applyRowAction(6, 0);
    }
}
