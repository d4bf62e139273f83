/*
 * Table page for OSPF type 1 LSAs that defines eight column headers and a matching array of
 * per-column codes; the COL_ constants index both arrays in the same order, from process at 0 to
 * link count at 7.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

/**
 * Panel used to display OSPF Type 1 LSA data.
 */
public final class OspfType1LsaPanel extends TablePage {
    public String[] columnNames = {"Process","Area","Router ID","Advertiser","Age","Sequence #","Checksum","Link Count"};

    public final static int[] columnCodes =
	    {65, 86, 100, 100, 32, 86, 65, 70};

    public static final int COL_PROCESS=0;
    public static final int COL_AREA=1;
    public static final int COL_ROUTER_ID=2;
    public static final int COL_ADVERTISER=3;
    public static final int COL_AGE=4;
    public static final int COL_SEQUENCE=5;
    public static final int COL_CHECKSUM=6;
    public static final int COL_LINK_COUNT=7;

	public OspfType1LsaPanel ()
	{
		super ("OSPF LSA - Type 1",
		       "Each row represents one type 1 link "
			          +"state advertisement (LSA).  Type 1 LSAs represent the routers "
			          +"in an area under a process.");
    }
}
