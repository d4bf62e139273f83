/*
 * Defines the titled monitor panel that lists users authenticated by an AAA server, with five
 * column headers and a width of 100 for each column.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.TableMonitorPanel;

public class AuthenticatedUsersPanel extends TableMonitorPanel {
	
	public String[] columnNames = {
			"User",
			"IP Address",
			"Dynamic ACL",
			"Inactivity Timeout",
			"Absolute Timeout"
	};

	public static final int[] columnWidths = {100, 100, 100, 100, 100};

	/**
	 * The column indexes follow the order of columnNames, from User at 0 to Absolute Timeout at 4.
	 */
	public static final int COL_USER = 0;
	public static final int COL_IP_ADDRESS = 1;
	public static final int COL_DYNAMIC_ACL = 2;
	public static final int COL_INACTIVITY_TIMEOUT = 3;
	public static final int COL_ABSOLUTE_TIMEOUT = 4;


	public AuthenticatedUsersPanel() {
		super("Authenticated Users", "Each row represents one user authenticated by an AAA server.");
	}

}
