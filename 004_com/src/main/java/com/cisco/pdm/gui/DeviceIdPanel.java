/*
 * Lays out the syslog device ID preference form as nested absolute-positioned panels: outer
 * bordered panel, titled "Device ID" panel, then a radio-button panel. Four radios in one
 * CheckboxGroup choose the ID source: hostname, context name, an interface's IP address, or a user
 * string. The form starts with the feature checkbox checked and Hostname selected. The interface
 * controls start disabled and the user ID field non-editable. Nothing in this file wires listeners
 * or turns them on, and coordinates are relative to each widget's parent.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.RadioButtonPanel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * User interface for the syslog device ID preference page.
 */
public class DeviceIdPanel extends Panel {
    /**
     * Outermost container; every other widget is nested inside it.
     */
    BorderedPanel outerPanel = new BorderedPanel();
    AlignedLabel description = new AlignedLabel();
    Checkbox enableCheckbox = new Checkbox();
    BorderedPanel idPanel = new BorderedPanel();
    /**
     * Holds the four radios and their dependent inputs. Its selected index 0 matches the Hostname
     * radio being checked.
     */
    RadioButtonPanel optionsPanel = new RadioButtonPanel();
    Checkbox hostnameRadio = new Checkbox();
    Checkbox contextNameRadio = new Checkbox();
    /**
     * Membership in this group makes the four radios mutually exclusive; setting one checked
     * unchecks the others.
     */
    CheckboxGroup radioGroup = new CheckboxGroup();
    Checkbox ipAddressRadio = new Checkbox();
    Label interfaceLabel = new Label();
    Choice interfaceChoice = new Choice();
    Checkbox stringRadio = new Checkbox();
    Label userIdLabel = new Label();
    TextField userIdField = new TextField();
    
    /**
     * Exceptions from initComponents are printed and swallowed, leaving a possibly partial form.
     */
    public DeviceIdPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initComponents() throws Exception{
        setLayout(null);
        setSize(453,450);
        outerPanel.setMode(3);
        outerPanel.setLayout(null);
        add(outerPanel);
        outerPanel.setBounds(15,10,420,435);
        // The description text is part of the layout and sits above the enable checkbox.
        description.setText("Configure syslog messages to include a device ID.  If this feature is enabled, the device ID will be included in all non-EMBLEM formatted syslog messages.");
        outerPanel.add(description);
        description.setBounds(5,7,396,58);
        // The feature starts enabled. The radios below are not made dependent on this checkbox
        // here.
        enableCheckbox.setState(true);
        enableCheckbox.setLabel("Enable Syslog Device ID");
        outerPanel.add(enableCheckbox);
        enableCheckbox.setBounds(5,70,168,30);
        idPanel.setTitle("Device ID");
        idPanel.setOption(0);
        idPanel.setLayout(null);
        outerPanel.add(idPanel);
        idPanel.setBounds(0,102,340,290);
        optionsPanel.setSelectedRadioButtonIndex(0);
        optionsPanel.setMode(3);
        optionsPanel.setLayout(null);
        idPanel.add(optionsPanel);
        optionsPanel.setBounds(5,0,315,247);
        hostnameRadio.setCheckboxGroup(radioGroup);
        // Hostname is the default choice, in line with optionsPanel's selected index 0.
        hostnameRadio.setState(true);
        hostnameRadio.setLabel("Hostname");
        optionsPanel.add(hostnameRadio);
        hostnameRadio.setBounds(5,5,112,25);
        contextNameRadio.setCheckboxGroup(radioGroup);
        contextNameRadio.setState(false);
        contextNameRadio.setLabel("Context Name");
        optionsPanel.add(contextNameRadio);
        contextNameRadio.setBounds(5,45,112,25);
        ipAddressRadio.setCheckboxGroup(radioGroup);
        ipAddressRadio.setLabel("IP Address");
        optionsPanel.add(ipAddressRadio);
        ipAddressRadio.setBounds(5,80,112,25);
        interfaceLabel.setText("Interface Name:");
        // The interface label and choice start disabled. They sit below the IP Address radio,
        // which they go with.
        interfaceLabel.setEnabled(false);
        optionsPanel.add(interfaceLabel);
        interfaceLabel.setBounds(15,120,110,25);
        interfaceChoice.setEnabled(false);
        optionsPanel.add(interfaceChoice);
        interfaceChoice.setBounds(130,120,145,27);
        stringRadio.setCheckboxGroup(radioGroup);
        stringRadio.setLabel("String");
        optionsPanel.add(stringRadio);
        stringRadio.setBounds(5,160,112,25);
        userIdLabel.setText("User-defined ID:");
        userIdLabel.setEnabled(false);
        optionsPanel.add(userIdLabel);
        userIdLabel.setBounds(15,200,110,25);
        // The user ID field starts read-only. It belongs to the String radio above it.
        userIdField.setEditable(false);
        optionsPanel.add(userIdField);
        userIdField.setBounds(130,195,145,30);
    }
}
