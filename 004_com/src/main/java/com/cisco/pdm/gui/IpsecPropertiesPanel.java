/*
 * Lays out a fixed-position form for a named set: a name field, a bordered Properties group
 * holding the mode and the ESP encryption and ESP authentication choice lists, and Apply and Reset
 * buttons. It only creates and places widgets: no listeners are attached and neither choice list
 * gets items here.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

//--------------------------------------------------------------------------------

class IpsecPropertiesPanel extends Panel {

    //--------------------------------------------------------------------------------

    Label nameLabel = new Label();
    TextField nameField = new TextField();
    symantec.itools.widgets.BorderedPanel modePanel = new symantec.itools.widgets.BorderedPanel();
    Label modeLabel = new Label();
    Checkbox tunnelCheckbox = new Checkbox();
    CheckboxGroup modeGroup = new CheckboxGroup();
    Checkbox transportCheckbox = new Checkbox();
    Label tunnelLabel = new Label();
    Label espEncryptionLabel = new Label();
    Label espAuthLabel = new Label();
    Choice espEncryptionChoice = new Choice();
    Choice espAuthChoice = new Choice();
    Button applyButton = new Button();
    Button resetButton = new Button();

    //--------------------------------------------------------------------------------

    public IpsecPropertiesPanel() {
        // If initComponents throws, the stack trace is printed and the panel keeps only the
        // components added before the failure.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------

    void initComponents() throws Exception {

        // Null layout here and in modePanel, so the children of modePanel are positioned relative
        // to that panel's own top-left corner.
        this.setLayout(null);
        this.setSize(417,270);
        nameLabel.setText("Set Name:");
        add(nameLabel);
        nameLabel.setBounds(48,24,72,24);
        add(nameField);
        nameField.setBounds(132,24,144,28);

        modePanel.setTitle("Properties");
        modePanel.setInnerBottom(2);
        modePanel.setOption(0);
        modePanel.setInnerLeft(2);
        modePanel.setLayout(null);
        add(modePanel);
        modePanel.setBounds(36,60,336,182);

        modeLabel.setText("Mode:");
        modePanel.add(modeLabel);
        modeLabel.setBounds(28,12,72,24);

        // Tunnel and Transport share modeGroup, so selecting one clears the other; Tunnel starts
        // selected.
        tunnelCheckbox.setCheckboxGroup(modeGroup);
        tunnelCheckbox.setState(true);
        tunnelCheckbox.setLabel("Tunnel");
        modePanel.add(tunnelCheckbox);
        tunnelCheckbox.setBounds(112,12,72,24);

        transportCheckbox.setCheckboxGroup(modeGroup);
        transportCheckbox.setLabel("Transport");
        modePanel.add(transportCheckbox);
        transportCheckbox.setBounds(208,12,98,24);

        // Both mode boxes are hidden and a fixed Tunnel label is shown in their place, so the mode
        // always displays as tunnel while tunnelCheckbox still holds state true.
        tunnelCheckbox.setVisible(false);
        transportCheckbox.setVisible(false);
        tunnelLabel.setText("Tunnel");
        modePanel.add(tunnelLabel);
        tunnelLabel.setBounds(172,12,72,24);

        espEncryptionLabel.setText("ESP Encryption:");
        modePanel.add(espEncryptionLabel);
        espEncryptionLabel.setBounds(28,48,108,24);

        espAuthLabel.setText("ESP Authentication:");
        modePanel.add(espAuthLabel);
        espAuthLabel.setBounds(28,84,108,24);

        modePanel.add(espEncryptionChoice);
        espEncryptionChoice.setBounds(172,48,108,25);

        modePanel.add(espAuthChoice);
        espAuthChoice.setBounds(172,84,108,25);

        applyButton.setLabel("Apply");
        add(applyButton);
        applyButton.setBounds(150,364,100,28);

        // Apply starts disabled.
        applyButton.setEnabled(false);
        resetButton.setLabel("Reset");
        add(resetButton);
        resetButton.setBounds(280,364,100,28);

    }

    //--------------------------------------------------------------------------------

} // end of class IpsecPropertiesPanel
