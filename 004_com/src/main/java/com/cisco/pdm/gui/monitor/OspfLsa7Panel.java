/*
 * Sets up an eight-column table for type 7 link state advertisements; the header, alignment and
 * width arrays are parallel, so a column change must touch all three.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

public final class OspfLsa7Panel extends TablePanel 
{
    public OspfLsa7Panel() 
    {    
	super("OSPF LSA - Type 7",
	      "Each row represents one type 7 link state advertisement (LSA)." +
	      "  The table displays the IP address of the AS external network.");
	 
	setTableData(new String[]{"Process","Area","Network","Advertiser",
			            "Age","Sequence #","Checksum","Tag"},
		     new String[]{"Right","Left","Left","Left",
				  "Right","Right","Right","Right"},
		     new String[]{"65","86","100","100",
				  "32","80","70","72"});
	
	applyRowAction(0,0);
	applyRowAction(2,1);
	applyRowAction(3,1);
	applyRowAction(4,0);

    }
    

}
