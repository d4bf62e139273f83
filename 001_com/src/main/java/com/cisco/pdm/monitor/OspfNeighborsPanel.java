/*
 * Declares a table page of OSPF neighbors: six column names, their pixel widths and index
 * constants, plus the page title and help text given to the base page.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class OspfNeighborsPanel extends TablePage {
	public String[] columnNames = {
		"Neighbor",
		"Priority",
		"State",
		"Dead Time",
		"Address",
		"Interface"};

	/**
	 * Widths line up by position with columnNames, e.g. index 3 is the 80-pixel Dead Time column.
	 */
	public static final int[] columnWidths = {
        100,
        65,
        100,
        80,
        100,
        100};

	// Column indexes, in the order of the names above.
	public static final int COL_NEIGHBOR = 0;
	public static final int COL_PRIORITY = 1;
	public static final int COL_STATE = 2;
	public static final int COL_DEAD_TIME = 3;
	public static final int COL_ADDRESS = 4;
	public static final int COL_INTERFACE = 5;

	public OspfNeighborsPanel() {
		super("OSPF Neighbors",
			"Each row represents one OSPF Neighbor.  " +
			"Please click the help button for a description " +
			"of the states.");
	}
}
