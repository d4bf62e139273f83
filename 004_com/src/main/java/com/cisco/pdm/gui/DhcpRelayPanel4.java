/*
 * Lays out a fixed 580 by 380 panel with two titled boxes. The first holds a per-interface relay
 * table and an Edit button. The second holds a timeout field, a server table, and Add, Edit and
 * Delete buttons. Only widget placement and default text are done here. The fields are
 * package-visible, and no listeners are attached in this class. The constructor builds the layout
 * and then configures the timeout field and the server table's selection.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;

public class DhcpRelayPanel4 extends Panel {
    
    symantec.itools.widgets.BorderedPanel relayBox = new symantec.itools.widgets.BorderedPanel();
    SimpleWidget relayTable = new SimpleWidget();
    Button editRelayButton = new Button();
    symantec.itools.widgets.BorderedPanel serversBox = new symantec.itools.widgets.BorderedPanel();
    SizedWidget timeoutField = new SizedWidget();
    Label timeoutLabel = new Label();
    Label secondsLabel = new Label();
    SimpleWidget serversTable = new SimpleWidget();
    Button addServerButton = new Button();
    Button editServerButton = new Button();
    Button deleteServerButton = new Button();
    Label serversNote = new Label();
    
    public DhcpRelayPanel4() {
        try {
            initComponents();
        } catch (Exception exception) {
            // A layout failure is only printed, and construction continues with whatever was built
            // so far.
            exception.printStackTrace();
        }

        // These run outside the try block, so they apply even when initComponents throws partway.
        timeoutField.setFieldType(1, 4);

        serversTable.setSelectionMode(0);
    }

    void initComponents() throws Exception {
        // Null layout: every box and widget below is placed by absolute setBounds coordinates.
        this.setLayout(null);
        setSize(580, 380);
        relayBox.setTitle("DHCP Relay Agent");
        relayBox.setOption(0);
        relayBox.setLayout(null);
        add(relayBox);
        // The relay box spans y 0 to 163 and the servers box starts at y 170. Both are 516 wide at
        // x 32 inside the 580-wide panel.
        relayBox.setBounds(32, 0, 516, 163);
        relayTable.setHeadings(new String[] {
                        "Interface", "DHCP Relay Enabled", "Set Route"});
        relayTable.setColumnAlignments(new String[] {
                        "Left", "Center", "Center"});
        relayTable.setColumnNames(new String[] {
                        "115", "140", "87"});
        relayBox.add(relayTable);
        relayTable.setBounds(34, 5, 344, 108);
        editRelayButton.setLabel("Edit");
        relayBox.add(editRelayButton);
        editRelayButton.setBounds(394, 5, 80, 28);
        serversBox.setTitle("DHCP Relay Servers");
        serversBox.setOption(0);
        serversBox.setLayout(null);
        add(serversBox);
        serversBox.setBounds(32, 170, 516, 210);
        // Default timeout text shown until other code replaces it. The "seconds" label beside the
        // field gives the unit.
        timeoutField.setText("60");
        serversBox.add(timeoutField);
        timeoutField.setBounds(98, 1, 70, 28);
        timeoutLabel.setText("Timeout:");
        serversBox.add(timeoutLabel);
        timeoutLabel.setBounds(34, 1, 75, 28);
        secondsLabel.setText("seconds");
        serversBox.add(secondsLabel);
        secondsLabel.setBounds(174, 1, 79, 28);
        serversTable.setHeadings(new String[] {"Server", "Interface"});
        serversTable.setColumnAlignments(new String[] {"Left", "Left"});
        serversBox.add(serversTable);
        // The table sits below the note, which spans y 43 to 63. The Add, Edit and Delete buttons
        // start level with the table top at y 70 and step down by 32 pixels: 70, 102, 134.
        serversTable.setBounds(34, 70, 268, 90);
        addServerButton.setLabel("Add");
        serversBox.add(addServerButton);
        addServerButton.setBounds(394, 70, 80, 28);
        editServerButton.setLabel("Edit");
        serversBox.add(editServerButton);
        editServerButton.setBounds(394, 102, 80, 28);
        deleteServerButton.setLabel("Delete");
        serversBox.add(deleteServerButton);
        deleteServerButton.setBounds(394, 134, 80, 28);
        // The four-server limit appears in this class only as label text.
        serversNote.setText(
                "Specify up to four servers to which DHCP requests would be " +
                "relayed. ");
        serversBox.add(serversNote);
        serversNote.setBounds(34, 43, 420, 20);
    }
}
