/*
 * Edits the DHCP relay servers of one firewall interface in a dialog that drives it through
 * initialize, isActive, getEditedValue and the other EditableItem calls. In add mode (0) the user
 * picks an interface that has no relay servers yet; in other modes the interface is fixed and its
 * current servers are loaded. The add and delete buttons and the list selection all call back into
 * this object, and each action ends in updateButtons, which enables Add only while the list holds
 * fewer than 4 entries. On acceptance the listed addresses are checked together with those from
 * DhcpRelayPanel2 and then copied into the server object.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.ui.widgets.ComboLabelPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class DhcpRelayServerPanel2 implements EditableItem, ActionListener, ListSelectionListener {

    private InterfaceServerPanel form = new InterfaceServerPanel();
    private DhcpRelayServer2 server;
    /**
     * Dialog mode passed to initialize: 0 means add and 2 means edit, which chooses the title.
     */
    private int mode;

    /** Creates a new instance. */
    DhcpRelayServerPanel2() {
        // The panel listens to its own form, so button clicks and selection changes reach
        // actionPerformed and valueChanged.
        form.addButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.serverList.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public void initialize(int mode, Object obj, Object setting) {
        this.mode = mode;
        server = (DhcpRelayServer2) obj;
        updateButtons();

        FirewallInterface dif = null;

        // In add mode no server object exists yet; isActive takes it from the chosen interface,
        // and the list starts empty.
        if (mode == 0) {
            populateDeviceList();
            HostNameListModel hnlm = new HostNameListModel(new HashSet());
            form.serverList.setModel(hnlm);
        } else {
            // When editing, the interface is shown as label text and the combo is disabled, so the
            // interface cannot be changed.
            dif = server.getInterface();
            form.interfaceCombo.setEnabled(false);
            form.interfaceCombo.getLabel().setText(dif.getNameIf());
            HostNameListModel hnlm = new HostNameListModel(server.getServers());

            form.serverList.setModel(hnlm);
            // Selecting the first entry makes updateButtons enable Delete at once.
            if (hnlm.getSize() > 0) {
                form.serverList.setSelectedIndex(0);
            }
        }
    }

    /**
     * Validates and commits the list, returning false to keep the dialog open after showing a
     * message.
     */
    @Override
    public boolean isActive() {
        DefaultListModel dlm = (DefaultListModel) form.serverList.getModel();

        if (dlm.getSize() == 0) {
            StandardDialog2.showMessage(form,
                    "DHCP relay server list cannot be empty.",
                    2);
            return false;
        }
        // Only now, in add mode, is the server object taken from the interface chosen in the
        // combo.
        if (mode == 0) {
            String ifname = (String) form.interfaceCombo.getValue();
            server = MainFrameController.currentDevice().getInterfaceByName(ifname).getQosConfig();
        }
        // Stored servers are cleared first and then rebuilt from the list below, so the list
        // contents replace them.
        server.clearServers();
        // include the servers from DhcpRelayPanel2 in the limit check
        Set ss = new HashSet();
        DhcpRelayPanel2.addConfiguredServers(ss);

        for (int i = 0; i < dlm.size(); i++) {
            ss.add((String) dlm.elementAt(i));
        }

        if (ss.size() > 10) {
            StandardDialog2.showMessage(form,
                    "DHCP requests would be relayed up to 10 IPV4 addresses",
                    2);
            return false;
        }

        // Copies every listed address into the server object; only reached once the limit check
        // has passed.
        for (int i = 0; i < dlm.size(); i++) {
            String hostStr = (String) dlm.elementAt(i);
            server.addServer(hostStr);
        }
        return true;
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public void reset() {
    }

    @Override
    public Object getEditedValue() {
        return server;
    }

    /**
     * Only mode 2 gives the edit title; every other mode, including 0, shows the add title.
     */
    @Override
    public String getTitle() {
        return mode == 2 ? "Edit DHCP Relay Server" : "Add DHCP Relay Server";
    }

    /**
     * In add mode the result always counts as modified; otherwise the server object's own flag
     * decides, and a null server counts as unmodified.
     */
    @Override
    public boolean isModified3() {
        return (mode == 0 || (server != null && server.isModified()));
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_dhcp_relay_server";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == form.addButton) {
            addEntry();
        } else if (source == form.deleteButton) {
            removeSelectedEntry();
        }
        updateButtons();
    }

    /**
     * Adds the text of the server field to the list after the model validates it, reporting a
     * message instead when validation fails.
     */
    public void addEntry() {
        HostNameListModel dlm = (HostNameListModel) form.serverList.getModel();
        // Taken before the add, so this is the index the new entry will occupy and then be
        // selected at.
        int index = dlm.getSize();
        String name = form.serverField.getText();
        String errMsg = null;
        // Codes 2 and 4 mean an invalid address, 16 the server limit and 20 a duplicate; any other
        // code adds the entry.
        switch (dlm.validateName(name)) {
            case 2:
            case 4:
                errMsg = "Please enter a valid IP address in the field.";
                break;
            case 16:
                errMsg = "You cannot assign more than 4 DHCP servers.";
                break;
            case 20:
                errMsg = "The entry is already in the table.";
                break;
        }

        if (errMsg != null) {
            StandardDialog2.showMessage(form, errMsg, 2);
        } else {
            dlm.addElement(name);
            form.serverList.setSelectedIndex(index);
            form.serverField.setText("");
        }
    }

    /**
     * Removes the selected entry by its trimmed value and moves the selection to a neighbouring
     * entry.
     */
    public void removeSelectedEntry() {
        String transToRemove = (String) form.serverList.getSelectedValue();
        DefaultListModel dlm = (DefaultListModel) form.serverList.getModel();
        int toSelect = form.serverList.getSelectedIndex();

        if (transToRemove != null) {
            dlm.removeElement(transToRemove.trim());
        }

        // Removing the last entry leaves the old index one past the end; for example, with 3
        // entries and index 2 removed, size becomes 2, so index 1 is selected instead.
        if (dlm.size() == toSelect) {
            toSelect--;
        }
        // An index below 0 means nothing was selected or the list is now empty, so the selection
        // is left alone.
        if (toSelect >= 0) {
            form.serverList.setSelectedIndex(toSelect);
        }

    }

    /**
     * Delete needs a selection and Add needs fewer than 4 entries, matching the limit reported by
     * addEntry.
     */
    private void updateButtons() {
        int totalEntries = form.serverList.getModel().getSize();
        int selected = form.serverList.getSelectedIndex();

        form.deleteButton.setEnabled(selected >= 0);
        form.addButton.setEnabled(totalEntries < 4);
    }

    /**
     * Fills the interface combo in add mode, offering only active interfaces whose server count is
     * 0, and selects the first one if any were added.
     */
    private void populateDeviceList() {
        ComboLabelPanel cbp = form.interfaceCombo;
        FirewallInterface[] devArr;

        devArr = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < devArr.length; i++) {
            // only interfaces without relay servers
            if (devArr[i].getQosConfig().getServerCount() == 0) {
                cbp.getComboBox().addItem(devArr[i].getNameIf());
            }
        }
        if (cbp.getComboBox().getItemCount() > 0) {
            cbp.getComboBox().setSelectedIndex(0);
        }
    }

    /**
     * Keeps the Delete button in step with the list selection.
     */
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        updateButtons();
    }
}
