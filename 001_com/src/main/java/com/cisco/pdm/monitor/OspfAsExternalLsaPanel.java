/*
 * Defines a table page for OSPF type 5 LSAs: TablePage receives its title and description, and the
 * class adds seven column names with matching widths and index constants.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class OspfAsExternalLsaPanel extends TablePage
{
	public String[] columnNames = { "Process", "Network", "Advertiser", "Age", "Sequence #", "Checksum",  "Tag"};
	
	public static final int[] columnWidths = { 100, 100, 100, 100, 100, 100, 100 };

/**
 * Each index matches the position of its name in columnNames.
 */
public static final int PROCESS_COL = 0;
public static final int NETWORK_COL = 1;
public static final int ADVERTISER_COL = 2;
public static final int AGE_COL = 3;
public static final int SEQUENCE_COL = 4;
public static final int CHECKSUM_COL = 5;
public static final int TAG_COL = 6; 

public OspfAsExternalLsaPanel() {
	super("OSPF LSA - Type 5", "Each row represents one type 5 link state advertisement (LSA).  The table displays the IP address of the AS external network.");
}
}
