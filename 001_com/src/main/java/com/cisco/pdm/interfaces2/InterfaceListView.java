/*
 * Presents each FirewallInterface row as table cells. The column layout is chosen at construction
 * from the firewall's mode: three columns ending in the security level in the secondary state, and
 * six otherwise. The two static helpers build per-row arrays whose first entry is the IPv4 value
 * and whose remaining entries are the IPv6 addresses or prefixes, so the IP and mask cells line up
 * entry by entry.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.jidesoft.comparator.ObjectComparatorManager;

/**
 * <code>InterfaceListView</code> is a table model listing the firewall
 * interfaces with their names, state, security level and addresses.
 */
class InterfaceListView extends VectorTableModel<FirewallInterface> {
	static final int INTERFACE_COLUMN = 0;
	static final int NAME_COLUMN = 1;
	static final int ENABLED_COLUMN = 2;
	/**
	 * Not final: the constructor sets it to 2 in startup mode and to 3 otherwise; being static,
	 * the last value set holds for every instance of this model.
	 */
	static int SECURITY_COLUMN = 3;
	static final int IP_COLUMN = 4;
	static final int MASK_COLUMN = 5;

	Firewall device;

	InterfaceListView(Firewall device) {
		this.device = device;
		// In the secondary state the security level takes index 2, the slot that ENABLED_COLUMN
		// uses in the full layout.
		if (device.getModeFlag() == Firewall.secondaryState) {
			SECURITY_COLUMN = 2;
			setColumnNames("Interface", "Name", "Security Level");
		} else {
			SECURITY_COLUMN = 3;
			setColumnNames("Interface", "Name", "Enabled", "Security\nLevel", "IP Address", "Subnet Mask/\nPrefix Length");
			setColumnClass(ENABLED_COLUMN, yesNoClass);
			setColumnClass(IP_COLUMN, String[].class);
			setColumnClass(MASK_COLUMN, String[].class);
		}
		setColumnClass(SECURITY_COLUMN, RowDataProvider.NUMBER_STRING_CLASS);
		// The String[] cells of the IP and mask columns are compared with this comparator when the
		// table is sorted.
		ObjectComparatorManager.registerComparator(String[].class, InterfacesPanel.ipArrayComparator);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		FirewallInterface iface = getRowAt(rowIndex);
		// This is checked before the switch because SECURITY_COLUMN is not a constant and so
		// cannot be a case label. In the three-column layout this check also makes column 2 the
		// security level rather than the enabled flag. A negative level shows as an empty cell.
		if (columnIndex == SECURITY_COLUMN) {
			int secLevel = iface.getSecurityLevel();
			return (secLevel >= 0) ? String.valueOf(secLevel) : ""; //$NON-NLS-1$
		}

		switch (columnIndex) {
		case INTERFACE_COLUMN:
			return iface.getDisplayName();
		case NAME_COLUMN:
			return (iface.getNameIf() == null ? "" : iface.getNameIf()); //$NON-NLS-1$
		case ENABLED_COLUMN:
			return device.getModeFlag() == Firewall.secondaryState ? "" : (iface.isDown() ? "No" : "Yes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case IP_COLUMN:
			return getIpAddresses(iface);
		case MASK_COLUMN:
			return getSubnetMasks(iface);
		}
		return ""; //$NON-NLS-1$
	}

	static String[] getIpAddresses(FirewallInterface iface) {
		KeyedCollection addresses = iface.ipv6Config.getAddresses();
		// One slot holds the IPv4 entry, plus one slot per IPv6 address: an interface with a
		// static IPv4 address and two IPv6 addresses gives a length of 3.
		String[] list2 = new String[1 + addresses.size5()];
		if (iface.ipAddress != null) {
			list2[0] = iface.ipAddress.toString();
		} else if (iface.isDhcpEnabled()) {
			list2[0] = "(DHCP)"; //$NON-NLS-1$
		} else if (iface.isPppoeEnabled()) {
			list2[0] = "(PPPoE)"; //$NON-NLS-1$
		} else {
			list2[0] = ""; //$NON-NLS-1$
		}
		int idx = 1;
		for (Ipv6InterfaceAddress addr : (KeyedCollection<Ipv6InterfaceAddress>) addresses) {
			list2[idx++] = addr.getAddress().toString();
		}
		return list2;
	}

	static String[] getSubnetMasks(FirewallInterface iface) {
		KeyedCollection addresses = iface.ipv6Config.getAddresses();
		String[] list2 = new String[1 + addresses.size5()];
		if (iface.ipAddress != null) {
			// The test is on ipAddress rather than ipMask, so slot 0 falls back to DHCP, PPPoE or
			// empty exactly as in getIpAddresses.
			list2[0] = iface.ipMask.toString();
		} else if (iface.isDhcpEnabled()) {
			list2[0] = "(DHCP)"; //$NON-NLS-1$
		} else if (iface.isPppoeEnabled()) {
			list2[0] = "(PPPoE)"; //$NON-NLS-1$
		} else {
			list2[0] = ""; //$NON-NLS-1$
		}
		int idx = 1;
		for (Ipv6InterfaceAddress addr : (KeyedCollection<Ipv6InterfaceAddress>) addresses) {
			// An address without a prefix still fills its slot with an empty string, which keeps
			// the indexes aligned with getIpAddresses.
			if (addr.getPrefix() != null) {
				list2[idx++] = addr.getPrefix().toString();
			} else {
				list2[idx++] = ""; //$NON-NLS-1$
			}
		}
		return list2;
	}
}
