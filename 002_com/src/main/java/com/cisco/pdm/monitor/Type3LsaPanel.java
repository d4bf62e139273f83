/*
 * Defines the table page for OSPF type 3 LSAs: the column names, preferred widths and index
 * constants share one order of seven columns, and the super call supplies the title and
 * description text.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class Type3LsaPanel
		extends TablePage
{
	public String[] columnNames = { "Process", "Area", "Destination", "Advertiser", "Age",
			"Sequence #", "Checksum" };

	public static final int[] columnWidths = { 65, 86, 110, 100, 32, 86, 71 };
	public static final int PROCESS_COLUMN = 0;
	public static final int AREA_COLUMN = 1;
	public static final int DESTINATION_COLUMN = 2;
	public static final int ADVERTISER_COLUMN = 3;
	public static final int AGE_COLUMN = 4;
	public static final int SEQUENCE_COLUMN = 5;
	public static final int CHECKSUM_COLUMN = 6;

	public Type3LsaPanel()
	{
		super("OSPF LSA - Type 3",
				"Each row represents one type 3 link state advertisement (LSA).  The table displays the IP address of the destination network.");
	}
}
