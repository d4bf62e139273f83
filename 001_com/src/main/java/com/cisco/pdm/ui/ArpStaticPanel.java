/*
 * Add/edit editor for one static ARP entry. initialize fills a ProxyArpPanel from an existing
 * ArpEntry, or blanks it for a new entry. isActive validates the fields against the device's
 * ArpTable and, on success, builds the entry that getEditedValue returns and isModified3 compares
 * with the original. The mode passed to initialize picks the title and lets the duplicate checks
 * skip the edited entry's own values.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.config.ArpEntry;
import com.cisco.pdm.pdmdata.config.ArpTable;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

class ArpStaticPanel implements EditableItem
{
    private ArpEntry originalEntry;
    /**
     * Stays null until isActive succeeds; getEditedValue and isModified3 both read it.
     */
    private ArpEntry editedEntry;
    private ProxyArpPanel panel = new ProxyArpPanel();
    private int mode;

    ArpStaticPanel()
    {
    }
    @Override
    public void reset()
    {
    }
    @Override
    public void initialize(int mode, Object entry, Object extra)
    {
        originalEntry = (ArpEntry) entry;
        this.mode = mode;


        /* populate interface combo box */
        panel.interfaceCombo.removeAllItems();
        // The combo is cleared first so repeated initialize calls do not stack up interfaces.
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(),panel.interfaceCombo);

        if (originalEntry == null) {
            /* Adding new entry. */
            if (panel.interfaceCombo.getItemCount() > 0)
                panel.interfaceCombo.setSelectedIndex(0);
            panel.ipField.setText("");
            panel.macField.setText("");
            panel.proxyArpBox.setSelected(false);
        }
        else {
            // getAddress supplies the interface name here and in the duplicate checks of isActive.
            panel.interfaceCombo.setSelectedItem(originalEntry.getAddress());
            panel.ipField.setText(originalEntry.getIpAddress().toString());
            panel.macField.setText(originalEntry.getMacAddress());
            panel.proxyArpBox.setSelected(originalEntry.isAlias());
        }
    }

    @Override
    public Object getEditedValue()
    {
        return editedEntry;
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public String getTitle()
    {
        /* mode 2 is editing an existing entry */
        return (mode != 2) ? "Add ARP Static Configuration" : "Edit ARP Static Configuration";
    }

    public int getMode()
    {
        return mode;
    }

    @Override
    public boolean isModified3()
    {
        return (originalEntry == null || !originalEntry.equals(editedEntry));
    }

    @Override
    public boolean isActive()
    {
        // Checks run in this order: IP format, MAC format, MAC value, network address, duplicate
        // IP, duplicate MAC. The first failure shows an error, focuses a field and returns false,
        // leaving editedEntry unchanged.
        String ip = panel.ipField.getText().trim();
        String mac = panel.macField.getText().trim();
        boolean alias = panel.proxyArpBox.isSelected();

        /* There check IP address is valid */
        if(ip.equals("0.0.0.0") || ip.equals("0") || !IpAddress.isValidAddress(ip))
        {
            MessageDialogs.showErrorAndFocus(
                panel,
                panel.ipField,
                "The IP Address is not valid. ");
            return false;
        }
        if (!MessageDialogs.validateMacField(panel, panel.macField))
            return false;
        MacAddress tmac = new MacAddress(mac);
        // A MAC whose first three groups are all zero is rejected.
        if (tmac.getGroup(0) == 0 && tmac.getGroup(1) == 0 && tmac.getGroup(2) == 0)
        {
            String error = mac + " is an invalid MAC Address.";
            MessageDialogs.showErrorAndFocus(panel, panel.macField, error);
            return false;
        }
        IpAddress ipAddress = new IpAddress(ip);
        String selInterface = (String) panel.interfaceCombo.getSelectedItem();

        if (ipAddress.isNetworkAddress("255.255.255.0") ||
            ipAddress.isNetworkAddress("255.255.0.0") ||
            ipAddress.isNetworkAddress("255.0.0.0"))
        {
            String error = "Network IP address " + ip + " not allowed.";
            MessageDialogs.showErrorAndFocus(panel, panel.ipField, error);
            return false;
        }

        ArpTable table =
            MainFrameController.currentDevice().getExtraSettings().getArpTable();

        // In mode 2 the duplicate-IP lookup is skipped when interface and IP are unchanged, so the
        // entry being edited does not count as its own duplicate.
        boolean checkEntry = true;
        if (mode == 2)
            checkEntry = !(originalEntry.getAddress().equals(selInterface) &&
                           originalEntry.getIpAddress().hasText(ip));
        if (checkEntry)
        {
            if (table.hasInterfaceEntry(selInterface, ipAddress)==true)
            {
                String msg = "An entry already exists in the table for interface "+
                    selInterface+" and ip address "+ip+" .";
                MessageDialogs.showErrorAndFocus(panel, panel.interfaceCombo, msg);
                return false;
            }
        }

        // The same exemption applies to the MAC; a duplicate MAC only warns, and the user can
        // still accept it with Yes.
        checkEntry = true;
        if (mode == 2)
            checkEntry = !(originalEntry.getAddress().equals(selInterface) &&
                           originalEntry.getMacAddress().equals(mac));
        if (checkEntry)
        {
            if (table.hasArpEntry(selInterface, mac)==true)
            {
                String msg = "An entry already exists in the table for interface " +
                             selInterface + " and MAC address " + mac +
                             " .  Are you sure you want to add a duplicate entry?";
                if(FrameDialog.showOptionDialog(panel,
                                    "Duplicate MAC Address",
                                    msg,
                                    1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK)
                {
                    MessageDialogs.focusAndSelectText(panel.macField);
                    return false;
                }
            }
        }

        // Reached only after every check passed, so editedEntry holds only validated values.
        editedEntry =
            new ArpEntry(selInterface, ipAddress, mac, alias);

        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        // Clears originalEntry, after which isModified3 returns true until initialize sets it
        // again.
        originalEntry = null;
        return true;
    }

    @Override
    public String getCaption()
    {
        // help ID
        return "ae_arp_static_configuration";
    }
}
