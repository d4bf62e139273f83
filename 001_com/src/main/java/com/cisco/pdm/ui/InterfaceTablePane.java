package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.FailoverData;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * The failover MAC address table of ActiveStandbyMacPanel: a scrolled table driven by
 * FailoverMacPanel, which edits the failover data's MAC pairs per interface.
 */
class InterfaceTablePane extends JScrollPane {

    private final EnhancedTable table = new EnhancedTable();
    private final FailoverMacPanel controller;
    private FailoverData data;

    InterfaceTablePane(JButton addButton, JButton editButton, JButton deleteButton,
            JButton saveButton, ManagerApplet applet) {
        setViewportView(table);
        controller = new FailoverMacPanel(new ActionButtonSet(table, addButton, editButton,
                deleteButton), saveButton, applet);
    }

    /** Shows the MAC pairs of the given failover data. */
    void update(FailoverData data) {
        this.data = data;
        controller.setModel(data.getInterfaceTable());
    }

    /**
     * The failover LAN and state interfaces; they are left out of the interfaces a new pair can be
     * added for.
     */
    void addEntry(String lanIfName, String stateIfName) {
        controller.setMacAddresses(lanIfName, stateIfName);
    }

    /** Removes the MAC pair of the named interface, if there is one. */
    void removeEntry(String ifName) {
        if (data != null && data.removeInterfaceByName(ifName)) {
            controller.setModel(data.getInterfaceTable());
        }
    }
}
