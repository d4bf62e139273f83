/*
 * Handles the bridge group table's Add, Edit and Delete buttons, choosing a branch by the prefix
 * of the action command. Add and Edit show a BridgeGroupDialog through
 * FrameDialog.showResultSimple. Delete removes the selected BviInterface from the device's routing
 * table and from the table model, moves the selection and enables Apply. configureTable installs
 * the inner BridgeGroupTableModel, which wraps each BviInterface in a row object that caches its
 * address and mask text, while getRowAt still returns the interface itself. validateIpAndMask is a
 * static check that reports the first broken rule in a message and returns false.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Handles the Add, Edit and Delete actions of the bridge group table and
 * validates bridge group IP addresses and masks.
 */
public class BridgeGroupController implements ActionListener, ContextMenu.PopupActions {
	InterfacesPanel parentPanel;

	SwitchPortTablePanel tablePanel;

	public BridgeGroupController(InterfacesPanel parentPanel, SwitchPortTablePanel tablePanel) {
		this.parentPanel = parentPanel;
		this.tablePanel = tablePanel;
	}

	/**
	 * Returns null when JTable reports no selection (-1); the cast relies on the model's getRowAt
	 * returning a BviInterface, as BridgeGroupTableModel.getRowAt does by unwrapping its row
	 * object.
	 */
	public BviInterface getSelectedBridgeGroup() {
		int row = tablePanel.table.getSelectedRow();
		if (row == -1) {
			return null;
		}
		return (BviInterface)tablePanel.table.getVectorModel().getRowAt(row);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Firewall device = MainFrameController.currentDevice();
		String command = e.getActionCommand();
		// Matching is by prefix, so any command starting with "Add", "Edit" or "Delete" takes that
		// branch; any other command does nothing.
		if (command.startsWith("Add")) { //$NON-NLS-1$
			if(isMaxBridgeGroupsReached()){
				StandardDialog2.showMessage(tablePanel,"You cannot have more than 8 Bridge groups.", 2); //$NON-NLS-1$
				return;
			}
		    BridgeGroupDialog dialog = new BridgeGroupDialog(this,tablePanel, false);
		    FrameDialog.showResultSimple(
		            DeviceContext.sessionLabel(),
					"Add Bridge Group", //$NON-NLS-1$
		            true,
		            dialog.getPanel(),
		            "OK", //$NON-NLS-1$
		            "Cancel", //$NON-NLS-1$
		            "Help", //$NON-NLS-1$
		            dialog);
			// These calls follow the dialog call unconditionally, so the edit and delete buttons
			// are enabled whatever the dialog's outcome.
			parentPanel.updateButtonStates();
			tablePanel.deleteButton.setEnabled(true);
			tablePanel.editButton.setEnabled(true);
		}
		else if (command.startsWith("Edit")) { //$NON-NLS-1$
		    // Same flow as Add, with true passed to the dialog and no button updates afterwards.
		    BridgeGroupDialog dialog = new BridgeGroupDialog(this,tablePanel, true);
		    FrameDialog.showResultSimple(
		            DeviceContext.sessionLabel(),
					"Edit Bridge Group", //$NON-NLS-1$
		            true,
		            dialog.getPanel(),
		            "OK", //$NON-NLS-1$
		            "Cancel", //$NON-NLS-1$
		            "Help", //$NON-NLS-1$
		            dialog);
		}
		else if (command.startsWith("Delete")) { //$NON-NLS-1$
			BviInterface iface = getSelectedBridgeGroup();
			// Nothing is removed here, from either the device or the table.
			if (iface == null) {
				// Nothing selected: disable the delete and edit buttons.
				tablePanel.deleteButton.setEnabled(false);
				tablePanel.editButton.setEnabled(false);
				return;
			}
			// The interface is removed from the device's routing table before its row leaves the
			// table model.
			device.getRoutingTable().remove(iface);
			// Holds the deleted row's index; after removal that index names the row that followed
			// it. Example: with three rows and row 2 deleted the count becomes 2, so the index
			// drops to 1, the new last row; deleting the only row leaves -1 and nothing is
			// selected.
			int nextSelectedRow = tablePanel.table.getSelectedRow();
    		tablePanel.table.getVectorModel().removeRowAt(
                tablePanel.table.getSelectedRow());
			if (nextSelectedRow == tablePanel.table.getRowCount()) {
				--nextSelectedRow;
			}
			if (nextSelectedRow >= 0) {
				tablePanel.table.selectRow(nextSelectedRow);
			}
			if (tablePanel.table.getRowCount() == 0) {
				tablePanel.deleteButton.setEnabled(false);
				tablePanel.editButton.setEnabled(false);
			}
			// Apply is enabled after every delete that removed a row.
			parentPanel.getApplyButton().setEnabled(true);
		}
	}

    /**
     * Header order must match the COLUMN_ indices below and the columnWidths entries, which give
     * 100 each to the first three columns and 520 to Description.
     */
    String [] columnNames = {
      "Bridge Group", "IP Address", "Network Mask",
      "Description",
    };
    int [] columnWidths = {
      100, 100, 100, 520	
    };
	
	/**
	 * These indices are static but not final; getValueAt compares the requested column against
	 * them.
	 */
	static int COLUMN_BRIDGE_GROUP = 0;
	static int COLUMN_IP_ADDRESS = 1;
	static int COLUMN_NETMASK = 2;
	static int COLUMN_DESCRIPTION = 3;
	

	/**
	 * Installs a fresh model on the transparent panel's table; auto-resize is switched off so
	 * JTable keeps the given column widths instead of stretching columns to fit.
	 */
	public void configureTable() {
        BridgeGroupTableModel model = new BridgeGroupTableModel();
        parentPanel.transparentPanel.table.setModel(model);
        parentPanel.transparentPanel.table.setColumnWidths(columnWidths);
        model.setColumnNames(columnNames);
        model.setColumnClass(COLUMN_IP_ADDRESS, VectorTableModel.ADDRESS_CLASS);
        model.setColumnClass(COLUMN_NETMASK, VectorTableModel.ADDRESS_CLASS);
        parentPanel.transparentPanel.table.setAutoResizeMode(
                JTable.AUTO_RESIZE_OFF);
	}
	/**
	 * Stores BridgeGroupRow wrappers internally but takes and returns BviInterface objects,
	 * wrapping in setRows, insertRow and setRow and unwrapping in getRowAt.
	 */
	class BridgeGroupTableModel extends VectorTableModel {
		class BridgeGroupRow {
			BviInterface bridgeGroup;
			String ipAddress = ""; //$NON-NLS-1$
			String netmask = ""; //$NON-NLS-1$
			/**
			 * Address and mask text are captured once here; when the interface has no address both
			 * stay empty, and later changes to the interface show only after the row is rebuilt.
			 */
			public BridgeGroupRow(BviInterface bridgeGroup) {
				this.bridgeGroup = bridgeGroup;
				if (bridgeGroup.getIpAddress() != null) {
					this.ipAddress = bridgeGroup.getIpAddressString();
					this.netmask = bridgeGroup.getSubnetMaskString();
				}
			}
			BviInterface getInterface() {
				return bridgeGroup;
			}
			String getInterfaceName() {
				return bridgeGroup.getName();
			}
			String getIpAddress() {
				return ipAddress;
			}
			String getNetmask() {
				return netmask;
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			BridgeGroupRow row = (BridgeGroupRow)getRows().get(rowIndex);
			BviInterface iface = row.getInterface();
			if (columnIndex == BridgeGroupController.COLUMN_BRIDGE_GROUP) {
				return iface.getName();
			}
			else if (columnIndex == BridgeGroupController.COLUMN_IP_ADDRESS) {
				return row.getIpAddress();
			}
			else if (columnIndex == BridgeGroupController.COLUMN_NETMASK) {
				return row.getNetmask();
			}
			else if (columnIndex == BridgeGroupController.COLUMN_DESCRIPTION) {
				return iface.getDescription();
			}
			return ""; //$NON-NLS-1$
		}
		@Override
		@SuppressWarnings("unchecked")
		public void setRows(Vector rows) {
			// Replaces the row vector with newly wrapped rows, so every element of the argument
			// must be a BviInterface or the cast fails.
			this.rows = new Vector(rows.size());
			for (int i = 0; i < rows.size(); i++) {
				BviInterface iface = (BviInterface)rows.get(i);
				this.rows.add(new BridgeGroupRow(iface));
			}
			fireTableDataChanged();
		}
		@Override
		@SuppressWarnings("unchecked")
		public void insertRow(int i, Object c) {	        
	        super.insertRow(i, new BridgeGroupRow((BviInterface)c));
	    }
		@Override
		@SuppressWarnings("unchecked")
		public void setRow(int i, Object c) {	        
	        super.setRow(i, new BridgeGroupRow((BviInterface)c));
	    }
		@Override
		@SuppressWarnings("unchecked")
		public Object getRowAt(int index) {
			BridgeGroupRow row = (BridgeGroupRow)super.getRowAt(index);
			return row.getInterface();
		}
	}
	
	@Override
	public boolean isConfigureEnabled() {
	    return false;
	}
	
	private boolean isMaxBridgeGroupsReached(){
		boolean isRecahed = false;
		return isRecahed;
	}
	
	/**
	 * Tests addr1 against addr2's range and addr2 against addr1's range, so a match in either
	 * direction counts; a null addr1 skips the first test and a null addr2 skips the second.
	 */
	private static boolean subnetsOverlap(IpAddress addr1,
			NetworkMask mask1,
			IpAddress addr2,
			NetworkMask mask2) {
		boolean result =
			(addr1 != null && addr1.isInRange(addr2, mask2)
			|| (addr2 != null && addr2.isInRange(addr1, mask1)));
		return result;		
	}
	
	static boolean validateIpAndMask(
	    javax.swing.JPanel parent,
		String ipAddressStr,
		String netmaskStr,
		BviInterface currentInterface) {

		ipAddressStr = ipAddressStr.trim();
		netmaskStr = netmaskStr.trim();
		
		// An empty address is accepted only if the user answers Yes; the mask is then not checked
		// at all.
		if (ipAddressStr.length() == 0) {
				int result = FrameDialog.showOptionDialog(
					parent,
					"No IP Address For Interface", //$NON-NLS-1$
					"Are you sure that you do not want to assign any IP address for this interface?", //$NON-NLS-1$
					1,
					"Yes",  //$NON-NLS-1$
					"No", //$NON-NLS-1$
					null,null,null);
				if (result == FrameDialog.RESULT_OK) {
					return true;
				}
				else {
					return false;
				}
		}
		else if (
				ipAddressStr.equals(
					"0.0.0.0") //$NON-NLS-1$
                ||!IpAddress.isValidAddress(ipAddressStr)) {
			StandardDialog2.showMessage(parent, 
					"The IP Address is not valid. ", //$NON-NLS-1$
                    2);
			return false;
		}
		else if (netmaskStr.length() == 0) {
			StandardDialog2.showMessage(parent, 
					"Please enter a value for the Subnet Mask.",  //$NON-NLS-1$
                    2);
			return false;
		}
		else if (netmaskStr.equals("0.0.0.0") //$NON-NLS-1$
		|| !NetworkMask.isValidMaskString(netmaskStr)) {
			StandardDialog2.showMessage(parent, 
					"The Netmask is not valid. ", //$NON-NLS-1$
                    2);
			return false;
		}
		else if (netmaskStr.equals("255.255.255.255")) { //$NON-NLS-1$
			StandardDialog2.showMessage(parent, 
					"255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.", //$NON-NLS-1$
                    2);
			return false;
		}
		// The address and mask objects are built only after every string check has passed.
		IpAddress ipAddress = new IpAddress(ipAddressStr);
		NetworkMask networkMask = new NetworkMask(netmaskStr);
		if (ipAddress.isNetworkAddress(netmaskStr)) {
			StandardDialog2.showMessage(parent, 
					"You may not assign a network address as the IP address of an interface.",  //$NON-NLS-1$
                    2);
			return false;
		}
		if (ipAddress.isBroadcastAddress(netmaskStr)) {
			StandardDialog2.showMessage(parent, 
					"You may not assign a broadcast address as the IP address of an interface.",  //$NON-NLS-1$
						2);
			return false;
		}

		// Each entry in the routing table must be a BviInterface. The interface being edited is
		// skipped by identity and interfaces without an address are ignored; when currentInterface
		// is null, every interface with an address is compared.
		Enumeration ifs =
			MainFrameController.currentDevice().
				getRoutingTable().getValueEnumeration();
			
		while (ifs.hasMoreElements()) {
			BviInterface iface = (BviInterface)ifs.nextElement();
			if ((currentInterface == null
			|| currentInterface != iface)
			&& iface.getIpAddress() != null
			&& subnetsOverlap(
				ipAddress,
				networkMask,
				iface.getIpAddress(),
				iface.getSubnetMask())) {
				StandardDialog2.showMessage(parent, 
						"The IP address, " //$NON-NLS-1$
						+ ipAddressStr
						+ "/" //$NON-NLS-1$
						+ netmaskStr
						+ ", cannot overlap with the subnet of interface " //$NON-NLS-1$
						+ iface.getName(),
                        2);
				return false;
			}
		}

		// Failover links are checked only when the device has failover data; the LAN link is
		// tested first, so when both overlap the message names "LAN Failover".
		FailoverData foData =
				MainFrameController.currentDevice().getFailoverData();
		if (foData != null) {
			String foItfStr = null;
			if (subnetsOverlap(
				ipAddress,
				networkMask,
				foData.getLanActiveIp(),
				foData.getLanSubnet())) {
				foItfStr = "LAN Failover"; //$NON-NLS-1$
			}
			else if (
				subnetsOverlap(
					ipAddress,
					networkMask,
					foData.getStateActiveIp(),
					foData.getStateSubnet())) {
				foItfStr = "State Failover"; //$NON-NLS-1$
			}
			if (foItfStr != null) {
				StandardDialog2.showMessage(parent, 
						"The IP address, " //$NON-NLS-1$
						+ ipAddressStr
						+ "/" //$NON-NLS-1$
						+ netmaskStr
						+ ", may not overlap with the subnet of  " //$NON-NLS-1$
						+ foItfStr
						+ " interface.", //$NON-NLS-1$
						2);
				return false;
			}
		}
		return true;
	}

}
