package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.FailoverConfig2;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * The failover MAC address table of ActiveStandbyMacPanel: a scrolled table driven by
 * FailoverMacPanel, which edits the failover data's MAC pairs per interface.
 */
public class InterfaceTablePane extends JScrollPane {

    private final EnhancedTable table = new EnhancedTable();
    private final FailoverMacPanel controller;
    private FailoverConfig2 data;

    public InterfaceTablePane(JButton addButton, JButton editButton, JButton deleteButton,
            JButton saveButton, ManagerApplet applet) {
        setViewportView(table);
        controller = new FailoverMacPanel(new ActionButtonSet(table, addButton, editButton,
                deleteButton), saveButton, applet);
    }

    /** Shows the MAC pairs of the given failover data, or of a failover group (context/FailoverGroupPanel). */
    public void update(FailoverConfig2 data) {
        this.data = data;
        controller.setModel(data.getInterfaceTable());
    }

    /**
     * The failover LAN and state interfaces; they are left out of the interfaces a new pair can be
     * added for.
     */
    public void addEntry(String lanIfName, String stateIfName) {
        controller.setMacAddresses(lanIfName, stateIfName);
    }

    /** Removes the MAC pair of the named interface, if there is one. */
    void removeEntry(String ifName) {
        if (data != null && data.removeInterfaceByName(ifName)) {
            controller.setModel(data.getInterfaceTable());
        }
    }
}
