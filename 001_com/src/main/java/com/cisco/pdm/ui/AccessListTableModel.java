/*
 * Shows each SunrpcServer row as a seven-column table row. The constructor sets the headers and
 * the column classes for the protocol, address, mask and port columns. getValueAt maps each column
 * constant to the matching getter. Headers are listed in constant order, so a header and its
 * constant must move together.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SunrpcServer;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Table model for server entries. Defines column names and types.
 */

class AccessListTableModel extends BoundTableModel
{
	static final int INTERFACE_COLUMN = 0;
	static final int IP_ADDRESS_COLUMN = 1;
	static final int MASK_COLUMN = 2;
	static final int SERVICE_ID_COLUMN = 3;
	static final int PROTOCOL_COLUMN = 4;
	static final int PORT_COLUMN = 5;
	static final int TIMEOUT_COLUMN = 6;

	/**
	 * Sole constructor
	 */
	AccessListTableModel() 
	{ 
		super();
	    
		// The header order follows the column constants 0 to 6. The port header contains a line
		// break.
		setColumnNames("Interface", 
				"IP Address", 
				"Mask", 
				"Service ID", 
				"Protocol", 
				"Port or\n"  + "  Port Range  ", 
				"Timeout");
    
	    setColumnClass(PROTOCOL_COLUMN, PROTOCOL_CLASS);
	    
		setColumnClass(IP_ADDRESS_COLUMN, ADDRESS_CLASS);
	    setColumnClass(MASK_COLUMN, ADDRESS_CLASS);
	    setColumnClass(PORT_COLUMN, PORT_CLASS);
	}
	
	/** 
	 * Returns the column value 
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Each row is cast to SunrpcServer, so a row of any other type throws ClassCastException
		// here.
		SunrpcServer item = (SunrpcServer) getRowAt(rowIndex);
		
		switch (columnIndex)
		{
		case INTERFACE_COLUMN:
			return item.getName();
		
		case IP_ADDRESS_COLUMN:
			return item.getSourceAddress();
		
		case MASK_COLUMN:
			return item.getSourceNetmask();
		
		case SERVICE_ID_COLUMN:
			return new Long(item.getService());
		
		case PROTOCOL_COLUMN:
			return item.getProtocol();
			
		case PORT_COLUMN:
        	// A nonzero port is returned as an Integer. A port of 0 selects the range form, a
        	// string such as "100 - 200" built from the start and end ports.
        	if(item.getPort() != 0)
				return new Integer(item.getPort());
			else
				return new Integer(item.getPortStart()) + 
				    " - " + new Integer(item.getPortEnd());
				
		case TIMEOUT_COLUMN:
			return item.getTimeout();
		
		// A column index outside 0 to 6 yields an empty string instead of an exception.
		default:
			return "";
		}
	}
}
