/*
 * Provides the add/edit page for an ip-client entry, shown through an Ipv6InterfacePanel.
 * initialize fills the interface combo and IPv6 checkbox, validate copies the chosen interface and
 * address family into fields and rejects duplicates, buildEntry makes an IpClient from those
 * copied values, and getEntry returns it. buildEntry therefore depends on validate having run
 * first; entry stays null until buildEntry is called.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.EntryCommandSet;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.IpClient;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

import javax.swing.JOptionPane;

public class IpClientEntryPage implements ConfigPage {

    private Ipv6InterfacePanel panel = new Ipv6InterfacePanel();
    private IpClient originalEntry;
    private IpClient entry;
    private String interfaceName;
    /**
     * Written by validate and read by buildEntry, which maps true to "ipv6" and false to "ipv4".
     */
    private boolean ipv6Selected;

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean validate() {
        interfaceName = (String) panel.interfaceNameCombo.getSelectedItem();
        ipv6Selected = panel.ipv6CheckBox.isSelected();

        EntryCommandSet commandSet = MainFrameController.currentDevice().getIpClients();
        // With no ip-client command set, the duplicate check is skipped and validation passes.
        if (commandSet != null) {
            // Rejects an interface and family pair that already exists, unless it is the pair
            // being edited. For example, editing an ipv4 entry on "inside" without changes passes,
            // but switching it to ipv6 fails if "inside" already has an ipv6 entry.
            if (commandSet.containsEntry(interfaceName, ipv6Selected ? "ipv6" : "ipv4")
                    && !(originalEntry != null && originalEntry.getClientAddress().equals(interfaceName)
                    && originalEntry.getAddressFamily().equals(ipv6Selected ? "ipv6" : "ipv4"))) {
                MessageDialogs.showMessage(this,
                        "WARNING",
                        "ip-client config already present on the interface.",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void initialize(int mode, Object entryObject, Object extra) {
        // A null entry means add mode; otherwise the page edits the given IpClient.
        originalEntry = (IpClient) entryObject;
        if (originalEntry == null) {
            panel.interfaceNameCombo.setEnabled(true);
            populateInterfaces();
            panel.ipv6CheckBox.setEnabled(true);
            panel.ipv6CheckBox.setSelected(false);
        } else {
            // In edit mode the combo holds only the original interface, so the interface cannot be
            // changed, even when the combo is enabled.
            panel.interfaceNameCombo.removeAllItems();
            panel.interfaceNameCombo.addItem(originalEntry.getClientAddress());
            // The combo is enabled in any mode other than 2.
            panel.interfaceNameCombo.setEnabled(mode != 2);
            panel.ipv6CheckBox.setSelected(originalEntry.getAddressFamily().equals("ipv6"));
            panel.ipv6CheckBox.setEnabled(true);
        }
    }

    private void populateInterfaces() {
        panel.interfaceNameCombo.removeAllItems();
        FirewallInterface[] firewallInterfaces = MainFrameController.currentDevice().getInterfaces();
        EntryCommandSet commandSet = MainFrameController.currentDevice().getIpClients();
        for (int i = 0; i < firewallInterfaces.length; i++) {
            String name = firewallInterfaces[i].getNameIf();
            // Interfaces that already have both an ipv6 and an ipv4 entry are not offered
            if (commandSet != null && commandSet.getEntry(name + "_" + name.hashCode() + "_" + "ipv6") != null && commandSet.getEntry(name + "_" + name.hashCode() + "_" + "ipv4") != null) {
                panel.interfaceNameCombo.removeItem(name);
            } else {
                panel.interfaceNameCombo.addItem(name);
            }
        }
        // Selects the first remaining interface; an empty combo leaves nothing selected, and
        // validate then reads a null interface name.
        if (panel.interfaceNameCombo.getItemCount() > 0) {
            panel.interfaceNameCombo.setSelectedIndex(0);
        }
    }

    @Override
    public Object getEntry() {
        return entry;
    }

    @Override
    public boolean clearState() {
        // Only the original entry is reset; entry and the captured selection keep their last
        // values until the next validate and buildEntry.
        originalEntry = null;
        return true;
    }

    @Override
    public String getHelpId() {
        return "fxos_remote_management_help";
    }

    @Override
    public boolean isModified() {
        // Add mode always counts as modified; edit mode compares the original with the entry last
        // built.
        return originalEntry == null || !originalEntry.equals(entry);
    }

    @Override
    public String getTitle() {
        return (originalEntry == null) ? "Add IP-Client Entry" : "Edit IP-Client Entry";
    }

    @Override
    public void buildEntry() {
        // Uses the values captured by the most recent validate, not the panel's current state.
        entry = new IpClient(interfaceName, ipv6Selected ? "ipv6" : "ipv4");
    }
}
