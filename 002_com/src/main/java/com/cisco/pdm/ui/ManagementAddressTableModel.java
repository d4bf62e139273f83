/*
 * Table model showing management access rules in four columns: access type, interface, IP address
 * and mask or prefix length.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class ManagementAddressTableModel extends AbstractTableModel
{
	final static String[] columnNames 
		= { "Type", "Interface", "IP Address", "Mask/Prefix Length" };
	final static int COL_TYPE = 0;
	final static int COL_INTERFACE = 1;
	final static int COL_IP_ADDRESS = 2;
	final static int COL_MASK = 3;
	
	ManagementAddressTableModel()
	{
		super();
		setColumnNames(columnNames);
	}

	@Override
	public Object getValueAt(int rowNum, int colNum)
	{
		MgmtAccessRule block;
		block = (MgmtAccessRule) getRowObject(rowNum);
		switch (colNum) {
		case COL_TYPE:
			// Maps the rule type to a display label: for example, "ssh" shows SSH and "http" shows
			// the manager name followed by /HTTPS, while any type not matched shows an empty cell.
			if (block.getType().equals("http"))
				return AsdmDeviceUtils.getManagerName() + "/HTTPS";
			else if (block.getType().equals("telnet"))
				return "Telnet";
			else if (block.getType().equals("ssh"))
				return "SSH";
			else
				return "";
		case COL_INTERFACE:
			return block.getInterfaceName();
		case COL_IP_ADDRESS:
			return block.getIp();
		case COL_MASK:
			return block.getNetmask();
		default:
			return "";
		}
	}
}
