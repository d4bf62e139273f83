/*
 * Lays out the per-interface OSPF settings form with absolute positions: a read-only interface
 * name, a broadcast checkbox, cost and priority text fields, MTU-ignore and database-filter
 * checkboxes, and an Advanced button. The cost and priority fields are each paired with a
 * LabeledTextField built from a digit string and a number. These pairings are made as field
 * initializers, so they exist before the constructor lays anything out. No listeners are attached
 * here.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.widgets.LabeledTextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public final class InterfaceSettingsPanel extends Panel {

    Label interfaceLabel = new Label();
    TextField interfaceField = new TextField();
    Checkbox broadcastBox = new Checkbox();
    TextField costField = new TextField();
    Label costLabel = new Label();
    TextField priorityField = new TextField();
    Label priorityLabel = new Label();
    Checkbox mtuIgnoreBox = new Checkbox();
    Checkbox databaseFilterBox = new Checkbox();
    Button advancedButton = new Button();
    AlignedLabel mtuIgnoreLabel = new AlignedLabel();
    AlignedLabel databaseFilterLabel = new AlignedLabel();

    /**
     * Built from the digit characters and the number 5. As a field initializer it is created
     * before initComponents places costField.
     */
    LabeledTextField costValidator =
            new LabeledTextField("0123456789", null, costField, 5);

    /**
     * Built the same way for priorityField, but with the number 3.
     */
    LabeledTextField priorityValidator =
            new LabeledTextField("0123456789", null, priorityField, 3);

    public InterfaceSettingsPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        setSize(503, 166);
        interfaceLabel.setText("Interface:");
        add(interfaceLabel);
        interfaceLabel.setBounds(24, 24, 60, 30);
        add(interfaceField);
        // The field is disabled, so the interface name is shown but cannot be edited.
        interfaceField.setEnabled(false);
        interfaceField.setBounds(108, 24, 120, 24);
        broadcastBox.setLabel("Broadcast");
        add(broadcastBox);
        broadcastBox.setBounds(384, 24, 75, 24);
        add(costField);
        costField.setBounds(108, 72, 120, 24);
        costLabel.setText("Cost:");
        add(costLabel);
        costLabel.setBounds(24, 72, 60, 30);
        add(priorityField);
        priorityField.setBounds(384, 72, 100, 24);
        priorityLabel.setText("Priority:");
        add(priorityLabel);
        priorityLabel.setBounds(324, 72, 48, 24);
        add(mtuIgnoreBox);
        // The two option checkboxes carry no label text and are each 20 pixels wide. A separate
        // 48-pixel-tall AlignedLabel holds each long description, just to the right at x 48 and x
        // 240.
        mtuIgnoreBox.setBounds(24, 124, 20, 24);
        add(databaseFilterBox);
        databaseFilterBox.setBounds(216, 124, 20, 24);
        advancedButton.setLabel("Advanced...");
        add(advancedButton);
        advancedButton.setBounds(384, 120, 100, 28);
        mtuIgnoreLabel.setText("MTU Ignore (disable OSPF MTU mismatch detection on receiving DBD packets)");
        add(mtuIgnoreLabel);
        mtuIgnoreLabel.setBounds(48, 112, 156, 48);
        databaseFilterLabel.setText("Database Filter (filter outgoing LSAs to an OSPF interface)");
        add(databaseFilterLabel);
        databaseFilterLabel.setBounds(240, 112, 120, 48);
    }
}
