/*
 * Table model that shows each row, an FxosAccessRule, as three columns: interface, IP address and
 * netmask. It also holds an interface name that callers can read and set.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;

public class InterfaceAddressTableModel extends AbstractTableModel {

	private String interfaceName = "";
	
	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	InterfaceAddressTableModel(String iName) {
		super();
		setColumnNames("Interface", "IP Address", "NetMask");
		interfaceName = iName;
	}

	static final int COL_NAME = 0;

	static final int COL_IP_ADDRESS = 1;

	static final int COL_NETMASK = 2;

	@Override
	public Object getValueAt(int rowNum, int colNum) {
		FxosAccessRule block;
		block = (FxosAccessRule) getRowObject(rowNum);
		switch (colNum) {
		case COL_NAME:
			// The Interface column shows the rule's getOptions() value, not the interfaceName
			// field.
			return block.getOptions();
		case COL_IP_ADDRESS:
			return block.getSourceString();
		case COL_NETMASK:
			return block.getNetmaskString();
		default:
			return "";
		}
	}
}
