/*
 * Table model that turns MrouteEntry rows into five display columns; the column constants must
 * match the order of columnTitles.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.multicast.MrouteEntry;

class MrouteTableModel extends BoundTableModel {
	
    public static final int COLUMN_SOURCE                   = 0;
    public static final int COLUMN_RPF_ADDRESS              = 1;
    public static final int COLUMN_SOURCE_INTERFACE         = 2;
	public static final int COLUMN_DESTINATION_INTERFACE    = 3;
	public static final int COLUMN_ADMIN_DISTANCE   		= 4;

	static final String BCAST_DEFAULT_ROUTE  = "BCast default route";
	static final String PASSIVE_RIP  = "Passive RIP";
	static final String BCAST_DEFAULT_ROUTE_AND_PASSIVE_RIP  = "BCast default route & Passive RIP";
	static final String AUTH_MD5 = "MD5";
	static final String AUTH_TEXT = "Text";

    String[] columnTitles = { "Source Address", " RPF Address", 
								"Source Interface", "Destination Interface","Admin Distance"};
	
    /**
     *Constructor 
    */
	MrouteTableModel() {
		super();
        setColumnNames(columnTitles);
        // Only the source column gets a special class, the network class, because it shows an
        // address with a prefix length.
        setColumnClass(COLUMN_SOURCE,  NETWORK_CLASS);
      }

	/**
	 * Return the value at specified location
	 */
	@Override
	public Object getValueAt(int row, int column) 
	{
		MrouteEntry route = (MrouteEntry) getRowObject(row);
		switch (column) 
		{
			case COLUMN_SOURCE:  
               // Shows the source, a slash and the prefix length that NetworkMask derives from the
               // group value, so the group is read here as a mask.
               return (route.getSource().toString() + "/" + 
						new com.cisco.pdm.pdmdata.NetworkMask(route.getGroup().toString()).getPrefixLength());
			case COLUMN_RPF_ADDRESS:	
				   return route.getRpAddressOfEntry();
			case COLUMN_SOURCE_INTERFACE:	
				   return route.getFlags();
			case COLUMN_DESTINATION_INTERFACE:	
				   return route.getDenseLabel();
			case COLUMN_ADMIN_DISTANCE:	
				   // A metric of -1 shows as blank; any other value, such as 110, shows as its
				   // decimal text.
				   return (route.getMetric() == -1)?"":Integer.toString(route.getMetric());
		}
	return "";
	}
	
}
