/*
 * Edits a tunnel group's DHCP server list on a ClientAddressPanel. load installs a ServerListModel
 * built from the tunnel group and remembers that group, whose validateDhcpServer then checks each
 * address typed into the IP field. Pressing the add button, or Enter in the field, adds the
 * address, and the delete button removes the selected row. Each action or selection change
 * refreshes which buttons are enabled.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DhcpServerListener implements
        AaaServerGroupTab.GroupConfigSection, ActionListener, ListSelectionListener
{
    /**
     * Set by load; addServer calls validateDhcpServer on it, so load must run before any add.
     */
    private TunnelGroup2 currentInfo;

    private ClientAddressPanel panel;

    DhcpServerListener(ClientAddressPanel panel)
    {
        this.panel = panel;
        registerListeners();

        panel.dhcpList.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
    }

    public void load(TunnelGroup2 tunnelGroup)
    {
        panel.dhcpList.setModel(new ServerListModel(tunnelGroup));
        updateButtons();
        currentInfo = tunnelGroup;
    }

    public void save(TunnelGroup2 tunnelGroup)
    {
    }

    public String validate()
    {
        return null;
    }

    public void actionPerformed(ActionEvent event)
    {
        Object src = event.getSource();
        if (src == panel.addDhcpButton
                || src == panel.ipAddressField)
            addServer();
        else if (src == panel.deleteDhcpButton) {
            removeServer();
        }
        updateButtons();
        panel.ipAddressField.requestFocus();
    }

    public void valueChanged(ListSelectionEvent event)
    {
        updateButtons();
    }

    private void registerListeners()
    {
        panel.addDhcpButton.addActionListener(this);
        panel.deleteDhcpButton.addActionListener(this);
        // An ActionListener on a text field fires when Enter is pressed, so typing an address and
        // pressing Enter works like the add button.
        panel.ipAddressField.addActionListener(this);
        panel.dhcpList.getSelectionModel().addListSelectionListener(
                this);
    }

    private void addServer()
    {
        DefaultListModel model =
            (DefaultListModel) panel.dhcpList.getModel();
        // The size before adding is the index the new element will take, and it is used afterwards
        // to select that element.
        int index = model.getSize();
        String toBeAdded = panel.ipAddressField.getText();
        int result = currentInfo.validateDhcpServer(toBeAdded);
        String error = null;
        // Results 100, 101, 2 and 4 block the add with a warning and keep the typed text. Any
        // other result appends the address, selects it and clears the field.
        switch (result) {
            case 100:
                error = "The entry is already in the table.";
                break;
            case 101:
                error = "You cannot assign more than 10 DHCP servers.";
                break;
            case 2:
            case 4:
                error = "Please enter a valid IP address in the field.";
                break;
            default:
                // Do nothing
        }
        if (error != null)
            PromptDialog.displayMessage(panel, error, JOptionPane.WARNING_MESSAGE);
        else {
            model.addElement(toBeAdded);
            panel.dhcpList.setSelectedIndex(index);
            panel.ipAddressField.setText("");
        }
    }

    private void removeServer()
    {
        DefaultListModel model =
            (DefaultListModel) panel.dhcpList.getModel();
        // Needs a selected row, which the delete button has only while updateButtons sees a
        // selection.
        model.removeElementAt(panel.dhcpList.getSelectedIndex());
    }

    private void updateButtons()
    {
        int count = panel.dhcpList.getModel().getSize();
        int selectedRow = panel.dhcpList.getSelectedIndex();
        panel.deleteDhcpButton.setEnabled(selectedRow >= 0);
        // Add stays enabled while the list holds fewer than 10 entries; for example, at 10 entries
        // the button is disabled.
        panel.addDhcpButton.setEnabled(count < 10);
    }

}
