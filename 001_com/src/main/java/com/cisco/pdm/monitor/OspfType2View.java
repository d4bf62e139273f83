/*
 * Describes a seven-column table page for type 2 link state advertisements; the column index
 * constants follow the order of columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class OspfType2View extends TablePage {
	public String[] columnNames = { "Process", "Area", "Designated Router", "Advertiser", "Age", "Sequence #", "Checksum" };

	/**
	 * One mnemonic code for each entry of columnNames, in the same order.
	 */
	public static final int[] mnemonicCodes = { 65, 86, 110, 100, 32, 80, 71 };

	public static final int COL_PROCESS = 0;
	public static final int COL_AREA = 1;
	public static final int COL_DESIGNATED_ROUTER = 2;
	public static final int COL_ADVERTISER = 3;
	public static final int COL_AGE = 4;
	public static final int COL_SEQUENCE = 5;
	public static final int COL_CHECKSUM = 6;
	
    
    public OspfType2View() {
        super("OSPF LSA - Type 2","Each row represents one type 2 link state advertisement (LSA).  " +
        		"The table displays the IP address of the Designated Router that advertises the routers.");
    }
}
