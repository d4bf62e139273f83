/*
 * Presents port forwarding lists as table rows, one row per list with six columns. Per-entry
 * columns join the values of every entry in the list, each followed by a newline, so a cell shows
 * one line per entry. The policies column returns the list object itself and gets POLICY_CONTEXT
 * as its converter context for display.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.jidesoft.converter.ConverterContext;

import java.util.Enumeration;

class PortForwardTableModel2 extends
		com.cisco.common.gui.table.list.ListTableModel {
	/**
	 * Column indices; they must match the order of the names and classes set in the constructor.
	 */
	final static int NAME_COLUMN = 0;
	final static int LOCAL_PORT_COLUMN = 1;
	final static int REMOTE_SERVER_COLUMN = 2;
	final static int REMOTE_PORT_COLUMN = 3;
	final static int DESCRIPTION_COLUMN = 4;
	final static int POLICIES_COLUMN = 5;

	PortForwardTableModel2() {
		super();
		String[] names = { "List Name", "Local TCP Port", "Remote Server",
				"Remote TCP Port", "Description",
				"Group Policies/User Policies\nAssigned to" };
		Class[] classes = new Class[] { KEY_CLASS, TEXT_CLASS, TEXT_CLASS,
				TEXT_CLASS, TEXT_CLASS, com.cisco.pdm.pdmdata.model.ConfigObject.class };
		setColumnNames(names);
		setColumnClasses(classes);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each row object is cast to PortForwardList, so the data list must hold only that type.
		com.cisco.pdm.pdmdata.webvpn.PortForwardList list = (com.cisco.pdm.pdmdata.webvpn.PortForwardList) getRowObject(rowIndex);

		switch (columnIndex) {
		case NAME_COLUMN:
			return list.getListName();
		case LOCAL_PORT_COLUMN:
			return getLocalPorts(list);
		case REMOTE_SERVER_COLUMN:
			return getRemoteServers(list);
		case REMOTE_PORT_COLUMN:
			return getRemotePorts(list);
		case DESCRIPTION_COLUMN:
			return getDescriptions(list);
		case POLICIES_COLUMN:
			return list;
		}

		// Column indices outside 0 to 5 yield an empty string.
		return "";
	}
	

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		if (column == POLICIES_COLUMN)
			return com.cisco.pdm.widgets.BindingConverter.POLICY_CONTEXT;
		else
			return super.getConverterContextAt(row, column);
	}

	/**
	 * Appends each entry's local port text plus a newline: two entries with ports 3389 and 23 give
	 * "3389\n23\n", and a list with no entries gives "".
	 */
	private static String getLocalPorts(com.cisco.pdm.pdmdata.webvpn.PortForwardList list) {
		String out = "";
		for (Enumeration e = list.getEntries(); e.hasMoreElements();) {
			com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry packet = (com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry) e
					.nextElement();
			out += packet.getLocalPort().getValueText();
			out += "\n";
		}
		return out;
	}

	private static String getRemotePorts(com.cisco.pdm.pdmdata.webvpn.PortForwardList list) {
		String out = "";
		for (Enumeration e = list.getEntries(); e.hasMoreElements();) {
			com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry packet = (com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry) e
					.nextElement();
			out += packet.getRemotePort().getValueText();
			out += "\n";
		}
		return out;
	}

	/**
	 * Unlike the port helpers, this appends the remote server object itself through string
	 * concatenation rather than a value-text getter.
	 */
	private static String getRemoteServers(com.cisco.pdm.pdmdata.webvpn.PortForwardList list) {
		String out = "";
		for (Enumeration e = list.getEntries(); e.hasMoreElements();) {
			com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry packet = (com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry) e
					.nextElement();
			out += packet.getRemoteServer();
			out += "\n";
		}
		return out;
	}

	private static String getDescriptions(com.cisco.pdm.pdmdata.webvpn.PortForwardList list) {
		String out = "";
		for (Enumeration e = list.getEntries(); e.hasMoreElements();) {
			com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry packet = (com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry) e
					.nextElement();
			out += packet.getDescription();
			out += "\n";
		}
		return out;
	}

}
