/*
 * Models the DHCP server list of a tunnel group as an ordered set whose command keyword can carry
 * a selection mode. Changing the mode rebuilds the keyword and marks the object modified.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.model.OrderedSet;

public class DhcpServer extends OrderedSet {
	public DhcpServer() {
		super(DHCP_SERVER_NAME, PRIORITY);
	}

	public void setSelectionModeName(String mode) {
		setSelectionMode(SelectionMode.fromString(mode));
	}

	public void setSelectionMode(SelectionMode mode) {
		// The keyword is rebuilt only on a real change. For example, LINK_SELECTION gives
		// "dhcp-server link-selection", and null gives plain "dhcp-server".
		if (selectionMode != mode) {
			selectionMode = mode;
			keyword = DHCP_SERVER_NAME;
			if (mode != null) {
				keyword = keyword + " " + mode.toString();
			}
			setModified();
		}
	}

	public SelectionMode getSelectionMode() {
		return selectionMode;
	}

	public static enum SelectionMode {
		LINK_SELECTION,
		SUBNET_SELECTION;

		@Override
		public String toString() {
			// Builds the command form of the constant: LINK_SELECTION becomes "link-selection".
			return super.toString().replace('_', '-').toLowerCase();
		}

		/**
		 * Matching ignores the case of the input, so "Link-Selection" finds LINK_SELECTION. An
		 * unknown text returns null, which clears the mode, and a null str throws
		 * NullPointerException.
		 */
		public static SelectionMode fromString(String str) {
			for (SelectionMode m : SelectionMode.values())
				if (m.toString().equals(str.toLowerCase()))
					return m;
			return null;
		}
	};

	private transient SelectionMode selectionMode;
	public static final int PRIORITY = 10;
	private static final String DHCP_SERVER_NAME = "dhcp-server";
}
