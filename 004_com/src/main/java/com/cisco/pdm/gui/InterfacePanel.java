package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Component;

/**
 * The address checks of the interface editor (its layout is InterfacePanel2) that
 * IpAddressConfigPanel leaves to it, once address and mask are filled in.
 */
final class InterfacePanel
{
    private InterfacePanel()
    {
    }

    /**
     * Shows the first fault of the static address ipText/maskText for interface ifName and
     * returns false; true when there is none. iface, the interface being edited, may be null; its
     * own subnet is not counted as an overlap.
     */
    static boolean validateIpConfig(Component owner, String ipText, String maskText, String ifName, Interface iface)
    {
        String error = null;
        if (!IpAddress.isValidAddress(ipText) || ipText.equals("0.0.0.0"))
            error = "The IP Address is not valid.";
        else if (!SubnetMask.isValidMask(maskText) || maskText.equals("0.0.0.0") || maskText.equals("255.255.255.255"))
            error = "A mask of " + maskText + " is not a legal value on an interface.";
        else
        {
            IpAddress ip = new IpAddress(ipText);
            SubnetMask mask = new SubnetMask(maskText);
            if (ip.isInSameSubnet(maskText))
                error = "You may not assign a network address as the IP address of interface " + ifName + ".";
            else if (ip.isBroadcastOf(maskText))
                error = "You may not assign a broadcast address as the IP address of interface " + ifName + ".";
            Interface[] ifs = AppContext.getDevice().getActiveInterfaces();
            for (int i = 0; error == null && i < ifs.length; i++)
            {
                IpAddress other = ifs[i].ipAddress;
                if (ifs[i] != iface && other != null
                        && (ip.isInRange(other, ifs[i].getIpMask()) || other.isInRange(ip, mask)))
                    error = "The IP address " + ipText + "/" + maskText
                            + " overlaps with the subnet of interface " + ifs[i].getNameIf() + ".";
            }
        }
        if (error == null)
            return true;
        PromptDialog.displayMessage(owner, error, 2);
        return false;
    }
}
