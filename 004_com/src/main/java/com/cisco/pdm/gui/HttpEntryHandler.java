package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.StaticRoute;

/** Interactively queries user for the data of an http access entry. */
class HttpEntryHandler implements Labelled
{
    /** Mode for none specified. */
    public static final int MODE_NONE = 0;

    /** Mode for viewing a pre-existing entry. */
    public static final int MODE_SELECTED = 1;

    private InterfaceAddressPanel3 panel = null;

    /** The currently selected entry. */
    private StaticRoute selected;

    /** The entry being specified. */
    private StaticRoute pending;

    /** The editing mode, MODE_NONE or MODE_SELECTED. */
    private int mode;

    /** Constructor saves instance variables. */
    public HttpEntryHandler(InterfaceAddressPanel3 panel)
    {
        this.panel = panel;
    }

    /**
     * Show details of the specified entry, which must be an http entry.  If
     * the specified entry is null, show empty fields for a new entry.
     */
    public void showEntry(StaticRoute selected)
    {
        this.selected = selected;
        // Repopulated on every show so the choice lists the current interfaces.
        panel.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll( AppContext.getDevice(), panel.interfaceChoice);
        panel.maskField.resetNetmasks();
        if (this.selected == null)
        {
            // New entry.
            mode = MODE_NONE;
            // Guards select(0), which fails on an empty choice.
            if(panel.interfaceChoice.getItemCount() > 0)
               panel.interfaceChoice.select(0);
            panel.ipAddressField.setText("");
            // New entries default to a host mask.
            panel.maskField.selectNetmask("255.255.255.255");
        }
        else
        {
            // Rule is selected.
            mode = MODE_SELECTED;
            panel.interfaceChoice.select(this.selected.getNextHop());
            panel.ipAddressField.setText(this.selected.getAddress());

            // If the mask is funky, add it to the netmask choice.
            panel.maskField.addItemIfAbsent(this.selected.getMask());
            panel.maskField.selectNetmask(this.selected.getMask());

        }
    }

    /** Get the pending entry and also make it selected. */
    public StaticRoute takePending()
    {
        // Returns null unless pdmValidate succeeded since the last take.
        selected = pending;
        pending = null;
        return selected;
    }

    /**
     * Gets the editing mode for the current entry,
     * one of MODE_NONE or MODE_SELECTED.
     * @see #MODE_NONE
     * @see #MODE_SELECTED
     */
    public int getMode()
    {
        return mode;
    }

    /**
     * Returns whether the pending entry has been changed
     * since the last showEntry call.
     */
    public boolean isChanged()
    {
        // With no selected entry, this is always true, whatever is pending.
        return selected == null || (! selected.equals(pending));
    }

    /** Returns whether the HTTP parameters differ from the selected entry. */
    public boolean differsFrom(String type, String address, String netmask, String nextHop)
    {
        return selected == null || (! selected.matchesFields(type, address,
                netmask, nextHop));
    }

    /**
     * Validate the IP address and mask,
     * and check against the existing entries.
     */
    public boolean pdmValidate()
    {
        String ipAddress = panel.ipAddressField.getText().trim();

        String net = panel.maskField.getSelectedText().trim();
        // Codes 1 to 4 each show a message and focus the offending field. Any other code passes.
        int errType = StaticRoute.validate(ipAddress, net);
        if (errType == 1)
        {
            PromptDialog.displayMessage(this,
                    "IP Address is not valid. ", 2);
            panel.ipAddressField.selectAll();
            panel.ipAddressField.requestFocus();
            return false;
        }
        else if (errType == 2)
        {
            PromptDialog.displayMessage(this,
                    "Netmask is not valid. ", 2);
            panel.maskField.requestFocus();
            return false;
        }
        else if (errType == 3)
        {
            PromptDialog.displayMessage(this,
                    "The Network address is not valid.", 2);
            panel.ipAddressField.selectAll();
            panel.ipAddressField.requestFocus();
            return false;
        }
        else if (errType == 4)
        {
            PromptDialog.displayMessage(this,
                    "The address mask does not match the IP address. To specify all hosts on the designated interface, use IP address 0.0.0.0 and address mask 0.0.0.0.", 2);
            panel.maskField.requestFocus();
            return false;
        }

        String ifName = panel.interfaceChoice.getSelectedItem();

        IpAddress ipAddr = new IpAddress(ipAddress);
        SubnetMask m = new SubnetMask(net);
        // The duplicate check runs only for new entries or changed key fields, so re-saving an
        // unchanged entry does not match itself.
        boolean isInAdding = (mode == MODE_NONE) ||
                (mode == MODE_SELECTED && (differsFrom("http", ipAddress,
                          net, ifName)));

        if (isInAdding && AppContext.getDevice().getReferences().getFailover().hasMember(ipAddr, m, ifName))
        {
            PromptDialog.displayMessage(this,
                    "An IP address and network mask combination of " + ipAddr + "/"
                    + m + " already exists for interface " + ifName + ".",
                    2);
            panel.ipAddressField.selectAll();
            panel.ipAddressField.requestFocus();
            return false;
        }
        // On a WebVPN interface, the entry is refused whenever the HTTPS port equals the port from
        // the logging config.
        if (AppContext.getDevice().findInterfaceByName(ifName).isWebvpnEnabled())
        {
            if (AppContext.getDevice().getReferences().getFailover().getPort() ==
                    AppContext.getDevice().getLoggingConfig().getPort())
            {

                String errMsg = "HTTPS/" + FirewallUtils.getProductName()
                        + " access cannot be configured for interface "
                        + ifName + " because WebVPN has already been enabled on it "
                        + "with the same port number.";

                PromptDialog.displayMessage(this, errMsg, 2);
                panel.interfaceChoice.requestFocus();
                return false;
            }

        }
        // pending is built only after every check has passed.
        pending = new StaticRoute("http", ipAddr, m, ifName);

        return true;
    }

    /**
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmCancel
     */
    public boolean pdmCancel()
    {
        // Clears selected but keeps pending.
        selected = null;
        return true;
    }

    /**
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmGetHelpURL
     */
    public String pdmGetHelpURL()
    {
        return "ae_http_entry";
    }

} // class HttpEntryHandler
