/*
 * Defines the MDM proxy sessions table page: its title and description, eight column headers with
 * matching widths and index constants, and a fixed position for the scroll pane.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

/**
 * Table page listing the MDM proxy sessions.
 */
public class MdmProxySessionsPanel extends TablePage {

	public static final String TITLE = "MDM Proxy Sessions";
	static final String DESCRIPTION = "Each row represents one MDM Proxy Session type.";

	/**
	 * These eight headers are in the same order as columnWidths and the COL_ constants, so a
	 * change to one needs the same change to the others.
	 */
	public String[] columnNames = {
  			"Type", 
  			"Duration", 
  			"User", 
  			"Device", 
  			"UDID", 
  			"OS", 
  			"Bytes from client", 
  			"Bytes to client"
  	};
	
	/**
	 * Array of column width constants.
	 */
	public static final int[] columnWidths = {
	    75, 75, 75, 75, 230, 75, 75, 75
	};

	/**
	 * Table column constants.
	 */
	public static final int COL_TYPE = 0;
	public static final int COL_DURATION = 1;
	public static final int COL_USER = 2;
	public static final int COL_DEVICE = 3;
	public static final int COL_UDID = 4;
	public static final int COL_OS = 5;
	public static final int COL_BYTES_FROM_CLIENT = 6;
	public static final int COL_BYTES_TO_CLIENT = 7;

	public MdmProxySessionsPanel() {
		super(TITLE, DESCRIPTION);
		layoutPanel();
	}

	     
	private void layoutPanel() {
		// Absolute pixel bounds for the inherited scroll pane: 32 from the left, 100 from the top,
		// 750 wide and 320 high.
		scrollPane.setBounds(32, 100, 750, 320);		
	}

}
