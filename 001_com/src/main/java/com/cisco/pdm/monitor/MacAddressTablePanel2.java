/*
 * Declares the MAC address table page: title, description, four column names with widths, and
 * constants giving each column's index in columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class MacAddressTablePanel2 extends TablePage {
	
	public String[] columnNames = {"Interface", "MAC Address", "Type", "Age"};
	public static final int [] COLUMN_WIDTHS = {100, 100, 100, 100};

	public static final int COLUMN_INTERFACE = 0;
	public static final int COLUMN_MAC 		= 1;
	public static final int COLUMN_TYPE 		= 2;
	public static final int COLUMN_AGE 		= 3;

	public MacAddressTablePanel2() 
	{
		super("MAC Address Table", "Each row represents one MAC address table entry.");
	}
}
