/*
 * Builds a fixed-position AWT form for choosing where a device ID comes from. A "Use Device ID"
 * checkbox sits above a titled bordered panel holding five mutually exclusive options: hostname,
 * serial number, IP address, MAC address and user input. Three of the options have an input
 * component in a second column. Every option and input starts disabled, and this class attaches no
 * listeners. Other code must enable them and read the package-private fields.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

/**
 * Device ID panel.
 */
public class DeviceIdPanel2 extends Panel {
    Label messageLabel = new Label();
    BorderedPanel deviceIdPanel = new BorderedPanel();
    Checkbox useDeviceIdCheckbox = new Checkbox();
    PairWidget userInputField = new PairWidget();
    Choice ipAddressChoice = new Choice();
    Choice macAddressChoice = new Choice();
    /**
     * The five source checkboxes share this group, so at most one of them is selected at a time
     * and they are drawn as radio buttons.
     */
    CheckboxGroup sourceGroup = new CheckboxGroup();
    Checkbox hostnameCheckbox = new Checkbox();
    Checkbox serialNumberCheckbox = new Checkbox();
    Checkbox ipAddressCheckbox = new Checkbox();
    Checkbox macAddressCheckbox = new Checkbox();
    Checkbox userInputCheckbox = new Checkbox();

    /**
     * Exceptions from initComponents are only printed, so the caller still gets a panel even when
     * setup stopped partway through.
     */
    public DeviceIdPanel2() {
        try {
	        initComponents();
	    }
	    catch(Exception ex) {
	        ex.printStackTrace();
        }
    }

    /**
     * Both this panel and deviceIdPanel use a null layout, so each component is placed only by its
     * explicit setBounds call, in pixels relative to its direct parent.
     */
    void initComponents() throws Exception {
        setLayout(null);
        setSize(350, 410);

        deviceIdPanel.setTitle("Device ID");
        deviceIdPanel.setOption(0);

        add(messageLabel);
        messageLabel.setText("Select the Auto Update Device ID.");
        messageLabel.setBounds(12, 12, 300, 28);

        add(useDeviceIdCheckbox);
        useDeviceIdCheckbox.setLabel("Use Device ID");
        useDeviceIdCheckbox.setBounds(12, 60, 110, 28);

        deviceIdPanel.setLayout(null);
        // Children of deviceIdPanel sit in rows at y 5, 45, 90, 130 and 170 inside it; the two
        // Choices and the PairWidget form a second column at x 170.
        deviceIdPanel.setBounds(12, 100, 320, 250);
        add(deviceIdPanel);

        deviceIdPanel.add(hostnameCheckbox);
        hostnameCheckbox.setCheckboxGroup(sourceGroup);
        hostnameCheckbox.setBounds(5, 5, 120, 28);
        hostnameCheckbox.setLabel("Hostname");
        // Because this checkbox belongs to sourceGroup, setState(true) makes Hostname the group's
        // initial selection.
        hostnameCheckbox.setState(true);
	    hostnameCheckbox.setEnabled(false);

        deviceIdPanel.add(serialNumberCheckbox);
        serialNumberCheckbox.setCheckboxGroup(sourceGroup);
        serialNumberCheckbox.setBounds(5, 45, 150, 28);
        serialNumberCheckbox.setLabel("Serial Number");
	    serialNumberCheckbox.setEnabled(false);

        deviceIdPanel.add(ipAddressCheckbox);
        ipAddressCheckbox.setCheckboxGroup(sourceGroup);
        ipAddressCheckbox.setBounds(5, 90, 150, 28);
        ipAddressCheckbox.setLabel("IP Address on ");
	    ipAddressCheckbox.setEnabled(false);

        // No items are added to either Choice here, so each one is empty until code elsewhere
        // fills it.
        deviceIdPanel.add(ipAddressChoice);
        ipAddressChoice.setBounds(170, 90, 100, 28);
	    ipAddressChoice.setEnabled(false);

        deviceIdPanel.add(macAddressCheckbox);
        macAddressCheckbox.setCheckboxGroup(sourceGroup);
        macAddressCheckbox.setBounds(5, 130, 155, 28);
        macAddressCheckbox.setLabel("Mac Address on ");
	    macAddressCheckbox.setEnabled(false);

        deviceIdPanel.add(macAddressChoice);
        macAddressChoice.setBounds(170, 130, 100, 28);
	    macAddressChoice.setEnabled(false);

        deviceIdPanel.add(userInputCheckbox);
        userInputCheckbox.setCheckboxGroup(sourceGroup);
        userInputCheckbox.setBounds(5, 170, 130, 28);
        userInputCheckbox.setLabel("User Input");
	    userInputCheckbox.setEnabled(false);

        deviceIdPanel.add(userInputField);
        userInputField.setBounds(170, 170, 100, 28);
	    userInputField.setEnabled(false);

    }
}
