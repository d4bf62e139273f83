/*
 * Table model for rows of interface name, IP address and MAC address, where each row is a
 * NamedValueHolder whose name, profile and settings fill the three columns in that order;
 * getColumnClass reports IpAddress and MacAddress for the two address columns and String for any
 * other.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.dnd.VectorTableModel;

class InterfaceAddressTableModel extends VectorTableModel {
    InterfaceAddressTableModel ()
    {
        super ("Interface", "IP Address", "MAC Address");
    }
    
        @Override
        public Class<?> getColumnClass (int col)
        {
            switch (col) {
            case COL_IP_ADDRESS:
        		return IpAddress.class;
            case COL_MAC_ADDRESS:
        		return MacAddress.class;
        	default:
        	    return String.class;
            }
        }
    	static final int COL_INTERFACE   = 0;
    	static final int COL_IP_ADDRESS  = 1;
    	static final int COL_MAC_ADDRESS = 2;

        @Override
        public Object getValueAt (int row, int col)
    	{
    		// A row that is not a NamedValueHolder raises ClassCastException here.
    		NamedValueHolder ipa = (NamedValueHolder) getRowAt (row);
    		switch (col) {
    		case COL_INTERFACE:
        		return ipa.getName ();
    		case COL_IP_ADDRESS:
        		return ipa.getProfile ();
    		case COL_MAC_ADDRESS:
        		return ipa.getSettings ();
    		default:
    		    return ("");
	        }
        }
}
