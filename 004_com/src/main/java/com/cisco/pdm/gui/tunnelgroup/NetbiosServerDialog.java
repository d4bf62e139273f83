/*
 * Supplies the add/edit form for one NetBIOS name server, built on a MasterBrowserPanel. setEntry
 * prepares the form to edit a given NbnsServer, or to add a new one when given null. pdmValidate
 * checks the address, timeout and retries, fills in defaults and builds a fresh NbnsServer, which
 * getAttributes hands back. Duplicate addresses are checked against the WebvpnAttributes list only
 * when adding, and pdmCancel drops all three references.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.tunnelgroup.NbnsServer;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

class NetbiosServerDialog implements EntryEditorControl
{
    public static final String ADD_TITLE = "Add NetBIOS Server";

    public static final String EDIT_TITLE = "Edit NetBIOS Server";

    public static final String INVALID_IP_MSG = "IP Address is invalid.";

    public static final String TIMEOUT_RANGE_MSG =
        "Timeout must be in the range from {0} to {1}.";

    public static final String RETRIES_RANGE_MSG =
        "Retries must be in the range from {0} to {1}.";

    public static final String DUPLICATE_IP_MSG =
        "IP address is already configured.";

    /**
     * The entry being edited, or null when adding; it decides the title, whether the duplicate
     * check runs, and what isValid compares against.
     */
    private NbnsServer existingServer;

    /**
     * Built only by a successful pdmValidate; it stays null until then and after setEntry or
     * pdmCancel.
     */
    private NbnsServer resultServer;

    private WebvpnAttributes serverList;

    private MasterBrowserPanel serverPanel = new MasterBrowserPanel();

    NetbiosServerDialog(WebvpnAttributes serverList)
    {
        this.serverList = serverList;
    }

    public String getTitle()
    {
        return existingServer == null ? ADD_TITLE : EDIT_TITLE;
    }

    public boolean pdmValidate()
    {
        String ip = serverPanel.ipAddressField.getText();
        boolean isMaster = serverPanel.masterBrowserCheck.isSelected();
        int timeout = serverPanel.timeoutField.getIntValue();
        int retries = serverPanel.retriesField.getIntValue();

        if (!IpAddress.isValidAddress(ip)) {
            // IP address is invalid
            PromptDialog.displayMessage(serverPanel,
                    INVALID_IP_MSG, JOptionPane.WARNING_MESSAGE);
            serverPanel.ipAddressField.getTextField().selectAll();
            serverPanel.ipAddressField.requestFocus();
            return false;
        }
        IpAddress addr = new IpAddress(ip);

        // A timeout must be 1 to 30, so 0 or 31 is rejected. A value of -1 passes this check and
        // is then replaced by the default of 2.
        if (timeout != -1 && (timeout < 1 || timeout > 30)) {
            // Invalid timeout value
            PromptDialog.displayMessage(serverPanel, MessageFormat.format(TIMEOUT_RANGE_MSG,
                    new String[] {Integer.toString(1), Integer.toString(30)}),
                    JOptionPane.WARNING_MESSAGE);
            serverPanel.timeoutField.selectAll();
            serverPanel.timeoutField.requestFocus();
            return false;
        }

        if (timeout == -1) {
            timeout = 2;
        }

        // Retries must be 0 to 10; -1 passes this check and becomes the default of 2.
        if (retries != -1 && (retries < 0 || retries > 10)) {
            // Invalid retries value
            PromptDialog.displayMessage(serverPanel, MessageFormat.format(RETRIES_RANGE_MSG,
                    new String[] {Integer.toString(0), Integer.toString(10)}),
                    JOptionPane.WARNING_MESSAGE);
            serverPanel.retriesField.selectAll();
            serverPanel.retriesField.requestFocus();
            return false;
        }

        if (retries == -1) {
            retries = 2;
        }

        // Check uniqueness of IP address
        if (existingServer == null && serverList.isReferencedBy(addr)) {
            PromptDialog.displayMessage(serverPanel,
                    DUPLICATE_IP_MSG, JOptionPane.WARNING_MESSAGE);
            serverPanel.ipAddressField.getTextField().selectAll();
            serverPanel.ipAddressField.requestFocus();
            return false;
        }
        // A new object is built, leaving the original entry unchanged; isValid compares the two.
        resultServer = new NbnsServer(addr, isMaster, timeout, retries);
        return true;
    }

    public boolean pdmCancel()
    {
        // Drops all editing state and never refuses the cancel.
        existingServer = null;
        resultServer = null;
        serverList = null;
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "ae_tunnel_group_webvpn_tab_netbios_tab_ae_netbios_server";
    }

    public void setEntry(Object entry)
    {
        // Edit mode copies every field from the entry and locks the address. Add mode clears the
        // address, unticks master browser and sets timeout and retries to 2, the same defaults
        // pdmValidate applies.
        NbnsServer server = (NbnsServer) entry;
        if (server != null) {
            serverPanel.ipAddressField.setEnabled(false);
            serverPanel.ipAddressField.setText(server.getServer().toString());
            serverPanel.masterBrowserCheck.setSelected(server.isMaster());
            serverPanel.timeoutField.setText(Integer.toString(server.getTimeout()));
            serverPanel.retriesField.setText(Integer.toString(server.getRetry()));
        } else {
            serverPanel.ipAddressField.setEnabled(true);
            serverPanel.ipAddressField.setText(null);
            serverPanel.masterBrowserCheck.setSelected(false);
            serverPanel.timeoutField.setText(Integer.toString(2));
            serverPanel.retriesField.setText(Integer.toString(2));
        }
        existingServer = server;
        // Clears any result from an earlier use, so getAttributes returns nothing until the next
        // successful validation.
        resultServer = null;
        if(server != null)
        	serverPanel.ipAddressField.requestFocus();
        else
        	serverPanel.masterBrowserCheck.requestFocus();
    }

    public boolean isValid()
    {
        // Always true when adding. When editing, it is true only if the rebuilt server differs
        // from the original by equals, so an unchanged edit counts as not valid.
        return existingServer == null || !existingServer.equals(resultServer);
    }

    public void applyChanges()
    {
    }

    public Component getComponent2()
    {
        return serverPanel;
    }

    public Object getAttributes()
    {
        return resultServer;
    }
}
