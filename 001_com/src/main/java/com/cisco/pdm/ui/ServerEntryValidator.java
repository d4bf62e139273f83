package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.Captioned;

/**
 * OK/Cancel listener of the add (mode 0) and edit (mode 1) secondary DNS server dialogs: the
 * address must be valid and not one of the servers already configured (the edited entry's own
 * address excepted).
 */
public class ServerEntryValidator implements Captioned
{
    private final ServerInterfacePanel panel;
    private final LimitedStringMap servers;
    private final int mode;
    private String originalAddress;

    public ServerEntryValidator(ServerInterfacePanel panel, LimitedStringMap servers, int mode)
    {
        this.panel = panel;
        this.servers = servers;
        this.mode = mode;
        // Same choices as the primary server's interface combo.
        panel.sourceInterfaceCombo.addItem("-- None --");
        for (FirewallInterface i : MainFrameController.currentDevice().getNamedInterfaces())
        {
            panel.sourceInterfaceCombo.addItem(i.getNameIf());
        }
    }

    public void populateFields(String address, String interfaceName)
    {
        originalAddress = address;
        panel.serverAddressField.setText(address);
        panel.sourceInterfaceCombo.setSelectedItem(interfaceName);
    }

    @Override
    public boolean isActive()
    {
        String address = panel.serverAddressField.getText().trim();
        if (!IpAddress.isValidAddress(address))
        {
            StandardDialog2.showMessage(panel.serverAddressField, "DNS server IP Address not valid.", 2);
            panel.serverAddressField.requestFocus();
            return false;
        }
        if (servers.containsKey(address) && !(mode == 1 && address.equals(originalAddress)))
        {
            StandardDialog2.showMessage(panel.serverAddressField, "DNS server " + address + " is already configured.", 2);
            panel.serverAddressField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }
}
