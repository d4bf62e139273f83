package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.dnd.VectorTableModel;

/**
 * Each row is a FirewallInterface.
 */
class MulticastForwardingTableModel extends VectorTableModel
{
	static final int INTERFACE_COLUMN = 0;
	static final int ENABLED_COLUMN = 1;

	/**
	 * Constructs a new table model.
	 */
	MulticastForwardingTableModel()
	{
		setColumnNames("Interface", "Multicast Forwarding Enabled");
		setColumnClass(ENABLED_COLUMN, BOOLEAN_CLASS);
	}

	/**
	 * Returns the interface name, or "Yes"/"No" for the multicast forwarding flag.
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		FirewallInterface iface = (FirewallInterface) getRowAt(row);

		switch(col)
		{
			case INTERFACE_COLUMN:
				return iface.getNameIf();
			case ENABLED_COLUMN:
				return iface.isMfibForwarding() ? "Yes" : "No";
			default:
				return "";
		}
	}

	/**
	 * Sets the interface's multicast flag to the inverse of the Boolean in
	 * <code>obj</code> and stores the interface in the selected row.
	 */
	@Override
	public void setRow(int row, Object obj)
	{
		FirewallInterface iface = (FirewallInterface) getRowAt(row);
		// The stored flag is the negation of obj, so passing TRUE turns forwarding off. obj must
		// be a non-null Boolean.
		iface.setMfibForwarding(!((Boolean) obj).booleanValue());

		super.setRow(row, iface);
	}
}
