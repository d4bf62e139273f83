/*
 * Describes a help-page table for OSPF type 4 LSAs: seven column headings, a width of 100 for
 * each, and constants giving each column's position. The constructor hands the page title and a
 * one-line description to TablePage.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

/**
 * table describing OSPF LSA
 */
public final class OspfType4LsaTable extends TablePage {
	//--- Column names for table
    public String[] columnNames =
    { "Process",
       "Area",
       "Router ID",
       "Advertiser",
       "Age",
       "Sequence #",
       "Checksum" };

    /**
     * One width per heading, in the same order as columnNames.
     */
    public static final int[] columnWidths = { 100, 100, 100, 100, 100, 100, 100 };

    /**
     * Indices follow the order of columnNames, e.g. AGE_COLUMN 4 picks "Age".
     */
    public static final int PROCESS_COLUMN = 0;
    public static final int AREA_COLUMN = 1;
    public static final int ROUTER_ID_COLUMN = 2;
    public static final int ADVERTISER_COLUMN = 3;
    public static final int AGE_COLUMN = 4;
    public static final int SEQUENCE_COLUMN = 5;
    public static final int CHECKSUM_COLUMN = 6;

    /**
     * Constructor for OspfType4LsaTable
     */
    public OspfType4LsaTable() {
        super("OSPF LSA - Type 4",
            "Each row represents one type 4 link state advertisement (LSA).  The table displays the IP address of the AS boundary router.");
    }
}
