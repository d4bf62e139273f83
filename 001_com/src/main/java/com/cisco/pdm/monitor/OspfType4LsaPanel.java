/*
 * Declares the table page for type 4 OSPF link state advertisements: its title and description,
 * seven column names with one width each, and constants giving each column's index in columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class OspfType4LsaPanel extends TablePage {
	
	public String[] columnNames = {"Process", "Area", "Router ID", "Advertiser", "Age", "Sequence #", "Checksum"};
	public static final int [] COLUMN_WIDTHS = {100, 100, 100, 100, 100, 100, 100};

	public static final int COLUMN_PROCESS = 0;
	public static final int COLUMN_AREA = 1;
	public static final int COLUMN_ROUTER_ID = 2;
	public static final int COLUMN_ADVERTISER = 3;
	public static final int COLUMN_AGE = 4;
	public static final int COLUMN_SEQUENCE = 5;
	public static final int COLUMN_CHECKSUM = 6;

	public OspfType4LsaPanel() 
	{
		super("OSPF LSA - Type 4", "Each row represents one type 4 link state advertisement (LSA).  The table displays the IP address of the AS boundary router.");
	}
}
