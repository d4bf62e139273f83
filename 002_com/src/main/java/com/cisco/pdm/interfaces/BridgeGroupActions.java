/*
 * Handles the Add, Edit and Delete commands for the bridge-group table, and supplies the table
 * model and address validation used with it. actionPerformed branches on the prefix of the action
 * command. Add and Edit open a BridgeGroupDialog with this object as its host, while Delete
 * removes the selected BviInterface from the device routing table and then from the table model.
 * initTable installs the BridgeGroupTableModel, whose rows wrap each BviInterface, so it must run
 * before the table holds data. validateAddress is static, so a dialog can check an address and
 * mask pair against the other routing-table interfaces and the failover links before accepting it.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class BridgeGroupActions implements ActionListener, InterfaceSupport.BridgeGroupHost
{
    /**
     * Header labels indexed by the column constants below; initTable passes them to the model.
     */
    String[] columnNames = { "Bridge Group", "IP Address", "Network Mask", "Description" };

    /**
     * Pixel widths per column in the same order. They total 820 and stay fixed because initTable
     * turns auto-resize off.
     */
    int[] columnWidths = { 100, 100, 100, 520 };

    /**
     * Column indices shared by initTable, which marks the IP and mask columns as address-typed,
     * and by getValueAt, which maps each index to a row field; changing one place without the
     * others misaligns the table.
     */
    static int columnGroup = 0;

    static int columnIp = 1;

    static int columnMask = 2;

    static int columnDescription = 3;

    /**
     * Owning interface panel, used to refresh its button states and to enable its Apply button
     * after a delete.
     */
    InterfaceConfigPanel interfacesPanel;

    /**
     * Panel holding the bridge table and the Edit and Delete buttons that this class reads and
     * toggles.
     */
    BridgePanel bridgePanel;

    public BridgeGroupActions(InterfaceConfigPanel iPanel, BridgePanel b)
    {
        interfacesPanel = iPanel;
        bridgePanel = b;
    }

    /**
     * Maps the table's selected row to its BviInterface through the entry model, and returns null
     * when no row is selected (row -1).
     */
    public BviInterface getSelectedInterface()
    {
        int index = bridgePanel.bridgeTable.getSelectedRow();
        if (index == -1)
        {
            return null;
        }
        else
            return (BviInterface) bridgePanel.bridgeTable.getEntryModel().getItem(index);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the Delete branch uses this, to reach the routing table.
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();

        String action = e.getActionCommand();

        // Because the match uses startsWith, any command string that begins with Add, Edit or
        // Delete reaches that branch.
        if (action.startsWith("Add"))
        {
            // The limit check runs before the dialog is built, so no dialog opens once the check
            // reports the limit.
            if (isGroupLimitReached())
            {
                MessageDialogs.showMessage(bridgePanel, "You cannot have more than 8 Bridge groups.", 2);

                return;
            }

            // false selects add mode; the dialog gets this object as its host and the bridge panel
            // as its parent.
            BridgeGroupDialog dialog = new BridgeGroupDialog(this, bridgePanel, false);
            DialogHelper.showDialog(Log.getParentFrame(), "Add Bridge Group", true, dialog.getContentPanel(), "OK", "Cancel", "Help", dialog);

            // Runs once showDialog returns: it refreshes the parent panel's buttons and enables
            // Edit and Delete for the table's rows.
            interfacesPanel.updateButtonStates();
            bridgePanel.editButton.setEnabled(true);
            bridgePanel.deleteButton.setEnabled(true);
        }
        else if (action.startsWith("Edit"))
        {
            BridgeGroupDialog dialog = new BridgeGroupDialog(this, bridgePanel, true);
            DialogHelper.showDialog(Log.getParentFrame(), "Edit Bridge Group", true, dialog.getContentPanel(), "OK", "Cancel", "Help", dialog);
        }
        else if (action.startsWith("Delete"))
        {
            // A Delete with no selection only disables Edit and Delete, so the buttons match the
            // empty selection.
            BviInterface iface = getSelectedInterface();
            if (iface == null)
            {
                bridgePanel.editButton.setEnabled(false);
                bridgePanel.deleteButton.setEnabled(false);
                return;
            }
            // The interface leaves the routing table before its row leaves the model, so later
            // validateAddress calls no longer see its subnet.
            firewall.getRoutingTable().removeInterface(iface);

            // The index is captured before removal so the selection stays at the same position.
            // For example, with three rows and row 2 deleted, the count drops to 2, the index
            // equals it and is stepped back to 1, the new last row. Deleting the only row leaves
            // index -1, so nothing is selected and both buttons are disabled.
            int index = bridgePanel.bridgeTable.getSelectedRow();
            bridgePanel.bridgeTable.getEntryModel().removeItem(bridgePanel.bridgeTable.getSelectedRow());
            if (index == bridgePanel.bridgeTable.getRowCount())
                index--;
            if (index >= 0)
                bridgePanel.bridgeTable.selectRow(index);
            if (bridgePanel.bridgeTable.getRowCount() == 0)
            {
                bridgePanel.editButton.setEnabled(false);
                bridgePanel.deleteButton.setEnabled(false);
            }
            // Enables the parent panel's Apply button after each removal that reaches this point.
            interfacesPanel.getApplyButton().setEnabled(true);
        }
    }

    public void initTable()
    {
        // A fresh model is created on each call, so rows already in the table are dropped until
        // setData fills the new model.
        BridgeGroupTableModel model = new BridgeGroupTableModel();
        interfacesPanel.transparentPanel.bridgeTable.setModel(model);
        interfacesPanel.transparentPanel.bridgeTable.setColumnWidths(columnWidths);
        model.setColumnNames(columnNames);
        model.setColumnType(columnIp, EntryTableModel.IP_ADDRESS_TYPE);
        model.setColumnType(columnMask, EntryTableModel.IP_ADDRESS_TYPE);
        // Mode 0 is JTable.AUTO_RESIZE_OFF. It keeps the widths set above instead of stretching
        // the columns to fit the viewport.
        interfacesPanel.transparentPanel.bridgeTable.setAutoResizeMode(0);
    }

    private boolean isGroupLimitReached()
    {
        return false;
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    private static boolean subnetsOverlap(IpAddress ip1, SubnetMask mask1, IpAddress ip2, SubnetMask mask2)
    {
        return (ip1 != null && ip1.isInSubnet(ip2, mask2)) || (ip2 != null && ip2.isInSubnet(ip1, mask1));
    }

    /**
     * Checks an address and mask typed for a bridge-group interface and returns true if they may
     * be used. On the first rule that fails it shows a message and returns false. Both strings
     * must be non-null because they are trimmed first. iface is the interface being edited; it is
     * left out of the overlap scan so it cannot clash with its own current subnet. Pass null when
     * adding.
     */
    static boolean validateAddress(JPanel parent, String rawIpAddrStr, String rawMaskStr, BviInterface iface)
    {
        rawIpAddrStr = rawIpAddrStr.trim();
        rawMaskStr = rawMaskStr.trim();
        // An empty address ends validation at the confirmation prompt: the result depends only on
        // the option returned, and the mask is never checked.
        if (rawIpAddrStr.length() == 0)
        {
            int choice = DialogHelper.showOptionDialog(parent, "No IP Address For Interface",
                    "Are you sure that you do not want to assign any IP address for this interface?", 1, "Yes", "No",
                    null, null, null);
            if (choice == 1)
            {
                return true;
            }
            return false;
        }

        if ((rawIpAddrStr.equals("0.0.0.0")) || (!IpAddress.isValidAddress(rawIpAddrStr)))
        {

            MessageDialogs.showMessage(parent, "The IP Address is not valid. ", 2);
            return false;
        }
        if (rawMaskStr.length() == 0)
        {
            MessageDialogs.showMessage(parent, "Please enter a value for the Subnet Mask.", 2);
            return false;
        }

        if ((rawMaskStr.equals("0.0.0.0")) || (!SubnetMask.isValidMaskString(rawMaskStr)))
        {

            MessageDialogs.showMessage(parent, "The Netmask is not valid. ", 2);
            return false;
        }

        // An all-ones mask leaves no host range, so it is refused even though it is a well-formed
        // mask.
        if (rawMaskStr.equals("255.255.255.255"))
        {
            MessageDialogs
                    .showMessage(
                            parent,
                            "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.",
                            2);

            return false;
        }
        // Parsing happens only after both strings have passed their format checks.
        IpAddress ipAddr = new IpAddress(rawIpAddrStr);
        SubnetMask subnetMask = new SubnetMask(rawMaskStr);

        if (ipAddr.isNetworkAddress(rawMaskStr))
        {
            MessageDialogs.showMessage(parent,
                    "You may not assign a network address as the IP address of an interface.", 2);

            return false;
        }
        if (ipAddr.isBroadcastAddress(rawMaskStr))
        {

            MessageDialogs.showMessage(parent,
                    "You may not assign a broadcast address as the IP address of an interface.", 2);

            return false;
        }
        // Each element is cast to BviInterface, so the routing table is expected to hold only that
        // type. Interfaces without an address are skipped.
        Enumeration existingIfaces = AsdmMainWindow.getFirePowerDevice().getRoutingTable().getInterfaces();
        while (existingIfaces.hasMoreElements())
        {
            BviInterface bI = (BviInterface) existingIfaces.nextElement();
            if (((iface == null) || (iface != bI)) && (bI.getIpAddress() != null))
            {
                if (subnetsOverlap(ipAddr, subnetMask, bI.getIpAddress(), bI.getSubnetMask()))
                {
                    MessageDialogs.showMessage(parent,
                            "The IP address, " + rawIpAddrStr + "/" + rawMaskStr
                                    + ", cannot overlap with the subnet of interface " + bI.getName(), 2);

                    return false;
                }
            }
        }
        // Failover links are checked after the interfaces. The LAN failover link is tested first,
        // and a state-failover overlap is reported only when the LAN link does not overlap.
        FailoverData failoverData = AsdmMainWindow.getFirePowerDevice().getFailoverData();
        if (failoverData != null)
        {
            String ovIface = null;
            if (subnetsOverlap(ipAddr, subnetMask, failoverData.getLanFailoverIp(), failoverData.getLanFailoverMask()))
            {
                ovIface = "LAN Failover";
            }
            else if (subnetsOverlap(ipAddr, subnetMask, failoverData.getStateFailoverIp(), failoverData
                    .getStateFailoverMask()))
            {
                ovIface = "State Failover";
            }
            if (ovIface != null)
            {
                MessageDialogs.showMessage(parent,
                        "The IP address, " + rawIpAddrStr + "/" + rawMaskStr
                                + ", may not overlap with the subnet of  " + ovIface + " interface.", 2);

                return false;
            }
        }
        return true;
    }

    /**
     * The table model containing the list of Bridge Group's
     */
    class BridgeGroupTableModel extends EntryTableModel
    {
        /**
         * Returns the value for the cell at <i>column </i> and <i>row </i>.
         * 
         * @param row the row whose value is to be queried
         * @param column the column whose value is to be queried
         * @return the value Object at the specified cell
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            // Rows hold BridgeGroupRow wrappers, not interfaces. Name and description are read
            // live from the interface, while IP and mask come from the text captured when the row
            // was built. Any other column yields an empty string.
            BridgeGroupRow bridgeGroup = (BridgeGroupRow) getRows().get(row);
            BviInterface bI = bridgeGroup.getInterface();
            if (column == columnGroup)
            {
                return bI.getName();
            }
            else if (column == columnIp)
            {
                return bridgeGroup.getIpAddress();
            }
            else if (column == columnMask)
            {
                return bridgeGroup.getSubnetMask();
            }
            else if (column == columnDescription)
            {
                return bI.getDescription();
            }
            return "";
        }

        /**
         * Replaces all rows with new wrappers, one per element of v, and notifies listeners; each
         * element must be a BviInterface.
         */
        @Override
        public void setData(Vector v)
        {
            rows = new Vector(v.size());
            for (int i = 0; i < v.size(); i++)
            {
                BviInterface bI = (BviInterface) v.get(i);
                rows.add(new BridgeGroupRow(bI));
            }
            fireTableDataChanged();
        }

        /**
         * Insert, set and get convert between the BviInterface objects callers pass and the
         * wrappers stored in rows, so outside code sees only interfaces. Setting an entry again is
         * how a row picks up changed address text.
         */
        @Override
        public void insertEntry(int i, Object item)
        {
            super.insertEntry(i, new BridgeGroupRow((BviInterface) item));
        }

        @Override
        public void setEntry(int i, Object item)
        {
            super.setEntry(i, new BridgeGroupRow((BviInterface) item));
        }

        @Override
        public Object getEntry(int i)
        {
            return ((BridgeGroupRow) super.getEntry(i)).getInterface();
        }

        /**
         * Row wrapper that captures the interface's address and mask text when it is constructed.
         */
        class BridgeGroupRow
        {
            BviInterface iface;

            String ipAddress;

            String subnetMask;

            public BridgeGroupRow(BviInterface iface)
            {
                ipAddress = "";
                subnetMask = "";
                this.iface = iface;
                // Both texts are read only when an IP address exists; an interface without one
                // shows blank IP and mask cells.
                if (iface.getIpAddress() != null)
                {
                    ipAddress = iface.getIpAddressText();
                    subnetMask = iface.getSubnetMaskText();
                }
            }

            BviInterface getInterface()
            {
                return iface;
            }

            String getInterfaceName()
            {
                return iface.getName();
            }

            String getIpAddress()
            {
                return ipAddress;
            }

            String getSubnetMask()
            {
                return subnetMask;
            }
        }
    }
}
