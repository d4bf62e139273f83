/*
 * Three-column table model that shows each row as host, interface name and port; every row must be
 * a NetflowSettings.NetflowCollector for the cast in getValueAt to succeed.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SyslogServerTableModel extends BoundTableModel
{
	private static final int	IP_COLUMN			= 0;
	private static final int	INTERFACE_COLUMN	= 1;
	private static final int	PORT_COLUMN			= 2;

	String[]	columnNames30						= new String[] {
			"IP Address of Hostname",
			"Interface", "Port" };

	SyslogServerTableModel()
	{
		setColumnNames(columnNames30);
		// The port column is typed as a number column, while getValueAt returns the port as text
		// through String.valueOf.
		setColumnClass(PORT_COLUMN, RowDataProvider.NUMBER_COLUMN_CLASS);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
        NetflowSettings.NetflowCollector entry = (NetflowSettings.NetflowCollector) getRowAt(row);
		switch (column)
		{
		case IP_COLUMN:
			return entry.getHost();
		case INTERFACE_COLUMN:
			return entry.getInterfaceName();
		case PORT_COLUMN:
			return String.valueOf(entry.getPort());
		}
		return "";
	}
}
