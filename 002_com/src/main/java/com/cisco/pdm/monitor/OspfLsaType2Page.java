/*
 * Defines the column layout for a table page listing OSPF type 2 link state advertisements,
 * passing the page title and description to TablePage.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class OspfLsaType2Page extends TablePage {
    public String[] columnNames =
        new String[]{"Process",
            "Area",
            "Designated Router",
            "Advertiser",
            "Age",
            "Sequence #",
            "Checksum"};

    /**
     * Widths line up with columnNames by index, which the COL_ constants also use: COL_AGE is 4,
     * naming the Age column with width 32.
     */
    public final static int[] columnWidths =
        new int[]{65, 86, 110, 100, 32, 80, 71};

    // Column constants, should correlate to columnNames,
    // and columnWidths indices
    public static final int COL_PROCESS = 0x0;

    public static final int COL_AREA = 0x1;

    public static final int COL_DESIGNATED_ROUTER = 0x2;

    public static final int COL_ADVERTISER = 0x3;

    public static final int COL_AGE = 0x4;

    public static final int COL_SEQUENCE = 0x5;

    public static final int COL_CHECKSUM = 0x6;

    /**
     * Constructor - Creates the ListFormPage
     *
     */
    public OspfLsaType2Page() {
        super("OSPF LSA - Type 2",
            "Each row represents one type 2 link state advertisement (LSA).  " +
                "The table displays the IP address of the Designated Router that advertises the routers.");
    }
}
